/*
 * Media scanner client that, once a scan completes, closes the tag editor's progress dialog, sets
 * RESULT_OK and finishes the activity, so the caller receives an OK result; the connection event
 * itself is ignored.
 */
package app.ui.gesture;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.galrito.xvideoplayer.musicplayer.MusicTagEditor.TagEditorActivity;

public class MediaScanListener implements MediaScannerConnection.MediaScannerConnectionClient {

    public final TagEditorActivity activity;

    public MediaScanListener(TagEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaScannerConnected() {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        this.activity.progressDialog.dismiss();
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }
}
