/*
 * Receives the result of a search request and fills the tag editor's fields from the first match.
 * On a successful response with at least one result, it stores the artwork URL, starts loading the
 * image, and copies title, album, artist, genre, date, track and disc numbers into the form. An
 * empty result list and a failed HTTP status each show their own toast. The progress dialog is
 * dismissed on every path, including a network failure, which shows no message.
 */
package app.ui.gesture;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.galrito.xvideoplayer.musicplayer.MusicTagEditor.TagEditorActivity;
import com.galrito.xvideoplayer.musicplayer.R;

import app.network.model.SearchResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlbumArtCallback implements Callback<SearchResponse> {

    public final TagEditorActivity activity;

    public final ProgressDialog dialog;

    public AlbumArtCallback(TagEditorActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(Call<SearchResponse> call, Throwable th) {
        this.dialog.dismiss();
    }

    @Override
    public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
        if (response.isSuccessful()) {
            List<SearchResponse.SearchResult> body = response.body().results;
            if (body != null && body.size() > 0) {
                // Ask for the larger artwork size
                String artworkUrl = body.get(0).artworkUrl.replace("100x100", "500x500");
                String title = body.get(0).trackName;
                String album = body.get(0).collectionName;
                String artist = body.get(0).artistName;
                String genre = body.get(0).genreName;
                String releaseDate = body.get(0).releaseDate;
                int trackNumber = body.get(0).trackNumber;
                int discNumber = body.get(0).discNumber;
                // The rewritten URL is kept on the activity, so .../100x100.jpg is stored as
                // .../500x500.jpg; if the token is absent, replace leaves the URL unchanged.
                activity.artworkUrl = artworkUrl;
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(artworkUrl, activity.artworkView);
                activity.artworkChanged = true;
                activity.titleText.setText(title);
                activity.albumText.setText(album);
                activity.artistText.setText(artist);
                activity.genreText.setText(genre);
                // Keeps the first 10 characters as the date part; a shorter or missing date is
                // shown as it is.
                activity.releaseDateText.setText(releaseDate != null && releaseDate.length() > 10 ? releaseDate.substring(0, 10) : releaseDate);
                // Numbers become decimal text, so a value of 0 shows as "0" rather than an empty
                // field.
                activity.trackText.setText("" + trackNumber);
                activity.discText.setText("" + discNumber);
            } else {
                Toast.makeText(this.activity, R.string.no_results_found, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this.activity, R.string.failed_to_get_result, Toast.LENGTH_SHORT).show();
        }
        // Runs after both branches of the success check, so the dialog closes whether or not
        // results were found.
        this.dialog.dismiss();
    }
}
