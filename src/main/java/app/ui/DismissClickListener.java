package app.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the given dialog on click; a null dialog makes the click a no-op.
 */
public final class DismissClickListener implements View.OnClickListener {

    public final e.b.k.j_2 dialog;

    public DismissClickListener(e.b.k.j_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Dialog dialog = this.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
