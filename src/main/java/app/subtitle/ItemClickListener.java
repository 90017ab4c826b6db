/*
 * Handles a tap on one subtitle row by moving the adapter's single selection to that row,
 * recording the index on the list dialog and enabling that dialog's Download button.
 */
package app.subtitle;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Selects one row and enables Download.
 */
public class ItemClickListener implements View.OnClickListener {
    public final SubtitleAdapter adapter;
    public final int position;

    public ItemClickListener(SubtitleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (adapter.listener != null) {
            int prevPos = adapter.selectedPosition;
            // Only the previously checked row is redrawn to clear it, since the tapped radio
            // button checks itself; -1 means nothing was selected yet.
            if (prevPos != position && prevPos != -1) {
                adapter.notifyItemChanged(prevPos);
            }
            adapter.selectedPosition = position;
            SubtitleListFragment listener = (SubtitleListFragment) adapter.listener;
            listener.selectedIndex = position;
            ((AlertDialog) listener.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
        }
    }
}
