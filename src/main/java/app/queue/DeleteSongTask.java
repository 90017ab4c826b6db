/*
 * Deletes songs from the media store and from disk on a background thread while a non-cancellable
 * progress dialog names each file. After each song, an artist whose songs are all gone is deleted
 * from ArtistTable. onPreExecute creates the dialog, onProgressUpdate updates its text, and
 * onPostExecute dismisses it, shows a result toast and calls the optional refresh callback.
 */
package app.queue;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import com.galrito.xvideoplayer.musicplayer.MusicApplication;
import com.galrito.xvideoplayer.musicplayer.R;

import f.h.b.b.i.d.SharedHelpers;
import app.music.player.core.util.AppUtils;
import app.listener.RefreshListener;
import app.model.Song;
import app.player.media.core.database.DatabaseHolder;

import java.io.File;
import java.util.ArrayList;

public class DeleteSongTask extends AsyncTask<ArrayList<Song>, String, Boolean> {

    /**
     * Hosts the progress dialog and toasts; the constructor also takes the application from it.
     */
    public Activity activity;
    public ProgressDialog progressDialog;
    public ArrayList<Song> songs;
    /**
     * Assigned by the caller before execute; null just skips the refresh.
     */
    public RefreshListener callback;
    public MusicApplication application;

    public DeleteSongTask(Activity activity) {
        this.activity = activity;
        this.application = (MusicApplication) activity.getApplicationContext();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public Boolean doInBackground(ArrayList<Song>... params) {

        // Only the first list passed to execute is processed.
        songs = params[0];

        // Any exception stops the loop and returns false; songs deleted before it stay deleted,
        // but the failure toast is still shown.
        try {
            for (int i = 0; i < songs.size(); i++) {
                File sourceFile = new File(songs.get(i).path);
                publishProgress(MusicApplication.instance.getString(R.string.deleting) + " " + sourceFile.getName());
                SharedHelpers.deleteFromMediaStore(String.valueOf(songs.get(i).id));
                // Read from the song before its file is deleted so the artist check below refers
                // to this song's artist.
                long artistId = songs.get(i).artistId;
                SharedHelpers.deleteFile(sourceFile);

                DatabaseHolder databaseController = application.getDatabaseHolder();
                // Queried after the delete, so the removed song no longer counts towards its
                // artist.
                Cursor cursor = AppUtils.getArtistSongsCursor(MusicApplication.instance, artistId);
                // The artist is removed once none of its songs are left
                if (cursor.getCount() == 0) {
                    // For artistId 42 this yields "artistId= 42".
                    String whereClause = "artistId" + "= " + artistId;
                    SQLiteDatabase db = databaseController.getWritableDatabase();
                    db.delete("ArtistTable", whereClause, null);
                }
                // Closed on each pass; an exception thrown before this line leaves the cursor
                // open.
                cursor.close();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        progressDialog.setMessage(values[0]);
    }

    @Override
    public void onPostExecute(Boolean deleteStatus) {
        super.onPostExecute(deleteStatus);

        progressDialog.dismiss();

        if (deleteStatus) {
            try {
                String message;
                // More than one song gives a plural count label, for example the Nsongs label for
                // 3; a single song is named by its file name.
                if (songs.size() > 1)
                    message = AppUtils.makeLabel(
                            activity, R.plurals.Nsongs, songs.size()) + " " + activity.getString(R.string.deleted);
                else
                    message = new File(songs.get(0).path).getName() + " " + activity.getString(R.string.deleted);

                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                if (callback != null)
                    callback.onRefresh();

            } catch (Exception e) {
                // A failure while building the message is only printed, and the refresh callback
                // is then skipped.
                e.printStackTrace();
            }
        } else
            Toast.makeText(activity, R.string.song_failed_to_delete, Toast.LENGTH_SHORT).show();
    }

}
