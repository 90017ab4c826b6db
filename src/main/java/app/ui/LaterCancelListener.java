package app.ui;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Handles back or outside cancel of the rating sheet as a choice to be asked later.
 */
public class LaterCancelListener implements DialogInterface.OnCancelListener {
    public final RatingDialog state;

    public LaterCancelListener(RatingDialog ratingDialog) {
        state = ratingDialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The flag is stored before the callback, so the callback already sees it.
        PreferenceHelper.saveBoolean(state.activity, "isLater", true);
        if (state.callback != null) {
            state.callback.onDismiss();
        }
        Activity activity = state.activity;
    }
}
