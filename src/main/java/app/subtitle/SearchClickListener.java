/*
 * Dialog button handler that starts a subtitle search from the text typed into a field. A
 * non-blank query is trimmed, URL-encoded as UTF-8 and appended to a search base URL taken from
 * app settings, along with a fixed English language filter. While the search runs, a progress
 * dialog is shown through the search listener, and the result receiver later hands the results to
 * that same listener. A blank query only shows an error toast.
 */
package app.subtitle;

import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.video.player.Videosubtitle.SubtitleIntentService;
import com.video.player.Videosubtitle.SubtitleResultReceiver;

import java.net.URLEncoder;

import app.dialog.ProgressDialog2;
import app.media.music.player.util.AppConfig;
import me.zhanghai.android.materialprogressbar.R;

public final class SearchClickListener
        implements DialogInterface.OnClickListener {

    public final EditText inputText;

    public final SearchTarget searchHandler;

    public SearchClickListener(EditText inputText, SearchTarget searchHandler) {
        this.inputText = inputText;
        this.searchHandler = searchHandler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            String query = this.inputText.getText().toString();
            SubtitleSearchListener searchListener = (SubtitleSearchListener) this.searchHandler;
            // Input that is only whitespace counts as empty: for example, "   " trims to "" and
            // takes the toast branch.
            if (!TextUtils.isEmpty(query.trim())) {
                // The progress dialog is stored on the listener so that its results callback can
                // dismiss it.
                searchListener.progressDialog = new ProgressDialog2(searchListener.context);
                ((TextView) searchListener.progressDialog.findViewById(R.id.message)).setText("Searching Subtitles");
                searchListener.progressDialog.show();
                AppCompatActivity activity = searchListener.context;
                // Encoding keeps spaces and slashes in the query from breaking the URL path; for
                // example, "star wars" becomes "star+wars".
                String encodedQuery = URLEncoder.encode(query.trim(), "utf-8");
                SubtitleIntentService.startSearch(activity,
                        AppConfig.getInstance().getString(AppConfig.Key.SUBTITLE_SEARCH_URL, "https://rest.opensubtitles.org/search") + "/query-" + encodedQuery + "/sublanguageid-" + "eng",
                        new SubtitleResultReceiver(searchListener, new Handler()));
            } else {
                AppCompatActivity activity = searchListener.context;
                if (activity != null) {
                    Toast.makeText(activity, com.galrito.xvideoplayer.musicplayer.R.string.subtitle_query_error, Toast.LENGTH_LONG)
                            .show();
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions (URL encoding) unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
