/*
 * Disables an AlertDialog's positive button as soon as the dialog shows, so nothing can be
 * confirmed until other code enables it again.
 */
package app.subtitle;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public final class PositiveButtonDisabler implements DialogInterface.OnShowListener {

    public static final PositiveButtonDisabler instance = new PositiveButtonDisabler();

    public PositiveButtonDisabler() { }

    @Override
    public final void onShow(DialogInterface dialog) {
        ((AlertDialog)dialog).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
    }
}
