/*
 * Records isLater as true when the rating sheet is cancelled, then notifies the dialog's callback
 * if one is set.
 */
package app.ui;

import android.app.Activity;
import android.content.DialogInterface;

public class LaterCancelListener implements DialogInterface.OnCancelListener {
    public final RatingDialog ratingDialog;

    public LaterCancelListener(RatingDialog ratingDialog) {
        this.ratingDialog = ratingDialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The flag is saved before the callback runs, so the callback can already read it.
        PreferenceHelper.saveBoolean(ratingDialog.activity, "isLater", true);
        if (ratingDialog.callback != null) {
            ratingDialog.callback.onDismiss();
        }
    }
}
