/*
 * Dismisses the dialog it was built with when its view is clicked.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {

    public final androidx.appcompat.app.AlertDialog dialog;

    public DismissClickListener(androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // With a null dialog the click does nothing instead of throwing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
