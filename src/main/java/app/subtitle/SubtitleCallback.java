package app.subtitle;

import android.net.Uri;

import java.util.ArrayList;

/**
 * Receives search results and picked subtitle files.
 */
public interface SubtitleCallback {
     void onSubtitlesFound(ArrayList<f.l.a.a.a> subtitles);
     void onUriPicked(Uri uri);
}
