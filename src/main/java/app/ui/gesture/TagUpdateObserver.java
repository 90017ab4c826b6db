/*
 * RxJava observer for a tag update that reacts only to failure. Emitted values and completion are
 * ignored, while an error closes the editor's progress dialog and shows a short toast.
 */
package app.ui.gesture;

import android.widget.Toast;

import com.galrito.xvideoplayer.musicplayer.MusicTagEditor.TagEditorActivity;

import io.reactivex.observers.DisposableObserver;

public class TagUpdateObserver extends DisposableObserver<Object> {

    public final TagEditorActivity activity;

    public TagUpdateObserver(TagEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Object value) {
    }

    /**
     * On failure closes the progress dialog and shows a short toast.
     */
    @Override
    public void onError(Throwable e) {
        this.activity.progressDialog.dismiss();
        Toast.makeText(this.activity, "Sorry, Could not update changes.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete() {
    }
}
