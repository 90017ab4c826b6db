/*
 * A dialog button callback that does nothing: the fragment given to the constructor is not stored,
 * and a click changes no state.
 */
package app.storage.loader;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class CancelActionListener implements MaterialDialog.SingleButtonCallback {

    public CancelActionListener(VideoListFragment videoListFragment) {
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

    }
}
