package app.ui.gesture;

import android.widget.Toast;

import com.galrito.xvideoplayer.musicplayer.MusicTagEditor.TagEditorActivity;

import io.reactivex.observers.DisposableObserver;

/**
 * Receives the result of saving tag changes; only the error path acts.
 */
public class TagUpdateObserver extends DisposableObserver<Object> {

    public final TagEditorActivity activity;

    public TagUpdateObserver(TagEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Object o) {
        Boolean bool = (Boolean) o;
    }

    /**
     * On failure closes the progress dialog and shows a short toast (duration 0 is LENGTH_SHORT).
     */
    @Override
    public void onError(Throwable e) {
        String tag = this.activity.TAG;
        e.getMessage();
        this.activity.progressDialog.dismiss();
        Toast.makeText(this.activity, "Sorry, Could not update changes.", 0).show();
    }

    @Override
    public void onComplete() {
    }
}
