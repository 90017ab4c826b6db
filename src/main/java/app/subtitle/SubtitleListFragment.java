/*
 * Dialog that lists subtitle search results and downloads the one the user picks. showSubtitles
 * stores the results and the listener, then shows the fragment. onCreateDialog wraps a
 * RecyclerView of radio rows in an AlertDialog whose Download button starts disabled. Tapping a
 * row records selectedIndex and enables the button. Pressing Download asks the subtitle service to
 * fetch the chosen item for the listener's video, and the results go back to that same listener.
 */
package app.subtitle;

import com.masterwok.opensubtitlesandroid.models.OpenSubtitleItem;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrito.xvideoplayer.musicplayer.R;
import com.video.player.Videosubtitle.SubtitleIntentService;
import com.video.player.Videosubtitle.SubtitleResultReceiver;

import java.util.List;

public class SubtitleListFragment extends DialogFragment
        implements DialogInterface.OnClickListener, SubtitleAdapter.ItemSelectListener {
    public List<OpenSubtitleItem> subtitles;
    public SubtitleSelectListener listener;
    /**
     * Stays -1 until a row is tapped; Download is enabled only by the row click that sets this
     * index.
     */
    public int selectedIndex = -1;

    public interface SubtitleSelectListener {

    }

    public SubtitleListFragment() {
    }

    public void showSubtitles(FragmentManager fm, List<OpenSubtitleItem> list, SubtitleSelectListener listener) {
        // Once the fragment manager has saved its state no dialog is added.
        if (fm.isStateSaved())
            return;
        // These fields are set before show because onCreateDialog runs later and reads them.
        this.listener = listener;

        subtitles = list;
        String tag = "SubtitleListFragment";
        try {
            // The tag check prevents a second list dialog from being added while one already
            // exists, and any exception from show is swallowed.
            if (fm.findFragmentByTag(tag) == null)
                super.show(fm, tag);
        } catch (Exception ignored) {
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_subtitleitem_list, null);
        // The adapter is attached only when the layout's root is a RecyclerView; otherwise the
        // dialog shows no results.
        if (view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;
            recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
            recyclerView.setAdapter(new SubtitleAdapter(subtitles, this));
        }
        builder.setView(view);
        builder.setTitle(R.string.select_subtitle);
        builder.setPositiveButton(R.string.download, this);
        Dialog dialog = builder.create();
        android.view.Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.subtitle_dialog_bg);
        dialog.setOnShowListener(PositiveButtonDisabler.instance);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if(which == DialogInterface.BUTTON_POSITIVE) {
            ((AlertDialog)dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
            OpenSubtitleItem item = subtitles.get(selectedIndex);
            // The listener passed to showSubtitles must be a SubtitleSearchListener, because it
            // supplies the activity, the video name and the result target.
            SubtitleSearchListener searchListener = (SubtitleSearchListener) this.listener;
            SubtitleIntentService.startDownload(searchListener.context, searchListener.videoName,
                    new SubtitleResultReceiver(searchListener, new Handler()), item);

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
