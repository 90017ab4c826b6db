/*
 * Callback that receives the results list of a subtitle search and a subtitle file picked by URI.
 */
package app.subtitle;

import com.masterwok.opensubtitlesandroid.models.OpenSubtitleItem;
import android.net.Uri;

import java.util.ArrayList;

public interface SubtitleCallback {
     void onSubtitlesFound(ArrayList<OpenSubtitleItem> subtitles);
     void onUriPicked(Uri uri);
}
