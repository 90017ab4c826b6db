/*
 * Dialog button handler that cancels the dialog that was clicked; it keeps no state, so one shared
 * static instance serves every dialog.
 */
package app.subtitle;

import android.content.DialogInterface;

public final class CancelClickListener
        implements DialogInterface.OnClickListener {

    public CancelClickListener() {
    }

    public static final CancelClickListener instance = new CancelClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
