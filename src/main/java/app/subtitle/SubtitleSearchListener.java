/*
 * Connects subtitle search results and picked files to the UI. It closes the search progress
 * dialog, then shows either the results list or a not-found toast. It also passes a picked file's
 * path on to a PathListener, and it carries the activity and video name that the search and
 * download code read.
 */
package app.subtitle;

import com.masterwok.opensubtitlesandroid.models.OpenSubtitleItem;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.galrito.xvideoplayer.musicplayer.R;

import java.util.ArrayList;

import app.dialog.ProgressDialog2;

/**
 * Receives subtitle search results and picked subtitle files.
 *
 */
public class SubtitleSearchListener implements SubtitleCallback, SubtitleListFragment.SubtitleSelectListener, SearchTarget {
    public final AppCompatActivity context;
    public final String videoName;
    public ProgressDialog2 progressDialog;
    public PathListener listener;

    public SubtitleSearchListener(final AppCompatActivity context, final String videoName, PathListener listener) {
        this.context = context;
        this.videoName = videoName;
        this.listener = listener;
    }

    public void onSubtitlesFound(ArrayList<OpenSubtitleItem> subtitles) {
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        FragmentManager fm = context.getSupportFragmentManager();
        final AppCompatActivity activity = context;

        // A null or empty list counts as not found; otherwise a new list fragment reports any
        // later download back to this object.
        if (subtitles != null && subtitles.size() > 0) {
            SubtitleListFragment fragment = new SubtitleListFragment();
            fragment.showSubtitles(fm, subtitles, SubtitleSearchListener.this);
        } else {
            if (activity != null) {
                Toast.makeText(activity, R.string.subtitle_not_found_error, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onUriPicked(Uri uri) {
        // A null URI is ignored; otherwise only the path part is passed on, so a file URI for
        // /movies/a.srt gives /movies/a.srt.
        if (uri != null) {
            listener.onPathSelected(uri.getPath());
        }
    }

    public interface PathListener {
        void onPathSelected(String path);
    }
}
