/*
 * A dialog button callback that ignores the click: the fragment passed to the constructor is
 * discarded, and nothing changes.
 */
package app.storage.loader;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class IgnoreActionListener implements MaterialDialog.SingleButtonCallback{

    public IgnoreActionListener(VideoListFragment videoListFragment) {
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
    }
}
