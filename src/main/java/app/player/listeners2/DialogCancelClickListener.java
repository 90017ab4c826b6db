/*
 * Cancels the activity's current cancelableDialog on tap; Dialog.cancel notifies any cancel
 * listener before dismissing, and a null field makes the tap a no-op.
 */
package app.player.listeners2;

import android.app.Dialog;
import android.view.View;

import com.video.player.Custom_Exoplayer_Control.ExoVideoPlayerActivity;

public class DialogCancelClickListener implements View.OnClickListener {

    public final ExoVideoPlayerActivity activity;

    public DialogCancelClickListener(ExoVideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Dialog dialog = activity.cancelableDialog;
        if (dialog != null) {
            dialog.cancel();
        }
    }
}
