package app.ui.gesture;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.galrito.xvideoplayer.musicplayer.MusicTagEditor.TagEditorActivity;
import com.galrito.xvideoplayer.musicplayer.R;

import app.network.model.SearchResponse;
import support.LogBuilder;

import java.util.List;

import m.b_2;
import m.d_2;
import m.n;

/**
 * Fills the tag editor from the first search result and always closes the progress dialog
 * afterwards.
 */
public class AlbumArtCallback implements d_2<SearchResponse> {

    public final TagEditorActivity activity;

    public final ProgressDialog dialog;

    public AlbumArtCallback(TagEditorActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void a(b_2<SearchResponse> call, Throwable th) {
        // On network failure the dialog is dismissed without any message to the user.
        LogBuilder.newBuilder("").append(th.getCause()).toString();
        this.dialog.dismiss();
    }

    @Override
    public void a(b_2<SearchResponse> call, n<SearchResponse> response) {
        // An unsuccessful HTTP response shows a failure toast instead of touching the fields.
        if (response.a()) {
            List<SearchResponse.SearchResult> body = response.b.results;
            // Only the first result is used; a null or empty list shows "no results".
            if (body != null && body.size() > 0) {
                TagEditorActivity activity = this.activity;
                // Ask for the larger artwork size
                String artworkUrl = body.get(0).artworkUrl.replace("100x100", "500x500");
                String title = body.get(0).title;
                String album = body.get(0).album;
                String artist = body.get(0).artist;
                String genre = body.get(0).genre;
                String releaseDate = body.get(0).releaseDate;
                int trackNumber = body.get(0).trackNumber;
                int discNumber = body.get(0).discNumber;
                activity.artworkUrl = artworkUrl;
                f.n.a.b.d_2.b().a(artworkUrl, activity.artworkView);
                // Marks the cover as changed so the new artwork is saved with the tags.
                activity.coverChanged = true;
                activity.titleText.setText(title);
                activity.albumText.setText(album);
                activity.artistText.setText(artist);
                activity.genreText.setText(genre);
                // Keeps the first 10 characters as the date part; a shorter or null releaseDate
                // would throw here.
                activity.releaseDateText.setText(releaseDate.substring(0, 10));
                activity.trackText.setText("" + trackNumber);
                activity.discText.setText("" + discNumber);
            } else {
                Toast.makeText(this.activity, R.string.no_results_found, 0).show();
            }
        } else {
            Toast.makeText(this.activity, R.string.failed_to_get_result, 0).show();
        }
        // Runs on every success path, so the dialog never stays open after a response.
        this.dialog.dismiss();
    }
}
