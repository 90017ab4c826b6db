package app.ui.sheets;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.galrito.xvideoplayer.musicplayer.MusicApplication;
import com.galrito.xvideoplayer.musicplayer.R;

import app.subtitle.PositiveButtonDisabler;
import app.ui.FeedbackTextWatcher;

/**
 * Asks for a name and saves the PLAYLIST_IDS songs as a playlist under it; Save waits for a name.
 */
public class SavePlaylistDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        EditText name = new EditText(requireContext());
        name.setHint(R.string.playlist_name);
        AlertDialog dialog = new AlertDialog.Builder(requireContext()).setTitle(R.string.save_as_playlist).setView(name)
                .setPositiveButton(R.string.save, (d, which) -> {
                    MusicApplication.instance.getDatabaseHolder().savePlaylist(name.getText().toString(), requireArguments().getLongArray("PLAYLIST_IDS"));
                    Toast.makeText(MusicApplication.instance, R.string.playlist_saved, Toast.LENGTH_SHORT).show();
                })
                .setNegativeButton(R.string.cancel, null).create();
        dialog.setOnShowListener(shown -> {
            PositiveButtonDisabler.instance.onShow(shown);
            name.addTextChangedListener(new FeedbackTextWatcher(dialog.getButton(DialogInterface.BUTTON_POSITIVE), requireActivity()));
        });
        return dialog;
    }
}
