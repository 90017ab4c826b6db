/*
 * Implements MaterialDialog's single-button callback with an empty onClick, so a press runs no
 * code of its own.
 */
package app.dialog2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public final class DialogButtonListener implements MaterialDialog.SingleButtonCallback {

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        // no action for any button
    }

}
