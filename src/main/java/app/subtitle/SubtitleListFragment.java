package app.subtitle;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrito.xvideoplayer.musicplayer.R;
import com.video.player.Videosubtitle.SubtitleIntentService;
import com.video.player.Videosubtitle.SubtitleResultReceiver;

import java.util.List;

/**
 * Dialog listing found subtitles; Download stays disabled until one is selected.
 */
public class SubtitleListFragment extends e.n.a.b_2
        implements DialogInterface.OnClickListener, SubtitleAdapter.ItemSelectListener {
    public List<f.l.a.a.a> subtitles;
    public SubtitleSelectListener listener;
    /**
     * -1 means nothing selected; downloading then would throw.
     */
    public int selectedIndex = -1;

    public interface SubtitleSelectListener {

    }

    public SubtitleListFragment() {
    }

    public void showSubtitles(e.n.a.h_2 fm, List<f.l.a.a.a> list, SubtitleSelectListener listener) {
        // The fragment manager flag returns early, so no dialog is added when it is set.
        if (((e.n.a.i_2)fm).y)
            return;
        this.listener = listener;

        subtitles = list;
        String tag = "SubtitleListFragment";
        try {
            // Skips adding when a dialog with this tag is already shown, avoiding duplicates.
            if (fm.a(tag) == null)
                super.a(fm, tag);
        } catch (Exception e) {
            String message = "showDialog : exception ::" + e;

        }

    }

    @Override
    public Dialog a(Bundle savedInstanceState) {
        e.b.k.j_2.a builder = new e.b.k.j_2.a(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_subtitleitem_list, null);
        if (view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;
            recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
            recyclerView.setAdapter(new SubtitleAdapter(subtitles, this));
        }
        builder.a(view);
        builder.a(R.string.select_subtitle);
        builder.b(R.string.download, this);
        Dialog dialog = builder.a();
        android.view.Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.subtitle_dialog_bg);
        // Keeps Download off until a row is picked.
        dialog.setOnShowListener(PositiveButtonDisabler.instance);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Disables the button at once so repeat taps cannot start duplicate downloads.
        if(i == DialogInterface.BUTTON_POSITIVE) {
            ((e.b.k.j_2)dialogInterface).b(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
            String str = "................f21434b........" + String.valueOf(subtitles.get(selectedIndex));
            f.l.a.a.a item = subtitles.get(selectedIndex);
            // The listener must be a SubtitleSearchListener; its context and video name drive the
            // download.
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
