/*
 * When run, dismisses the activity's autoDismissDialog, but only if AppUtils.isActivityAlive
 * accepts the activity and the dialog is still showing.
 */
package app.player.listeners2;

import android.app.Dialog;

import app.ui.AppUtils;
import com.video.player.Custom_Exoplayer_Control.ExoVideoPlayerActivity;

public class DialogDismissRunnable implements Runnable {

    public final ExoVideoPlayerActivity activity;

    public DialogDismissRunnable(ExoVideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (AppUtils.isActivityAlive(activity)) {
            Dialog dialog = activity.autoDismissDialog;
            if (dialog != null && dialog.isShowing()) {
                activity.autoDismissDialog.dismiss();
                // Because the field is cleared, a second run finds null and does nothing.
                activity.autoDismissDialog = null;
            }
        }
    }
}
