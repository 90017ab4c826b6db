/*
 * Inserts one song or a list of songs into the play queue on a background thread, then shows a
 * toast on the main thread. If the music service is bound, its in-memory song list is edited
 * directly. Otherwise the stored queue is loaded, changed and saved back. Either path puts the new
 * songs at the end, or just after the current song so they play next.
 */
package app.queue;

import android.os.AsyncTask;
import android.widget.Toast;

import com.galrito.xvideoplayer.musicplayer.MusicApplication;
import com.galrito.xvideoplayer.musicplayer.R;

import app.media.music.player.util.AppConfig;
import app.model.Song;

import java.util.ArrayList;

public class AddToQueueTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * False means insert right after the current position; true means append to the end of the
     * queue.
     */
    public boolean addToEnd = false;
    public ArrayList<Song> songs;
    /**
     * Set only by the single-song constructor; when non-null it is used and songs is ignored, so
     * each task inserts from just one of the two fields.
     */
    public Song song;
    /**
     * Shown before the localized status text in the success toast.
     */
    public String title;
    public MusicApplication application;

    public AddToQueueTask(String title, boolean addToEnd, ArrayList<Song> songs) {
        this.addToEnd = addToEnd;
        this.songs = songs;
        this.title = title;
    }

    public AddToQueueTask(String title, boolean addToEnd, Song song) {
        this.addToEnd = addToEnd;
        this.song = song;
        this.title = title;
    }

    @Override
    public Boolean doInBackground(Void... params) {

        application = (MusicApplication) MusicApplication.instance.getApplicationContext();

        // While the service runs its live queue is edited, otherwise the stored queue
        if (application.serviceBound) {
            if (addToEnd) {
                if (song != null) {
                    application.musicService.songList.add(song);

                } else {
                    application.musicService.songList.addAll(songs);
                }

            } else {
                if (song != null) {
                    // Example: with currentIndex 3 the song goes in at index 4, and the old
                    // index-4 song moves to 5, so the new song plays next.
                    application.musicService.songList.add(application.musicService.currentIndex+1,song);

                } else {
                    application.musicService.songList.addAll(application.musicService.currentIndex + 1,songs);
                }
            }
        }
        else {
            ArrayList<Song> queueSongList = application.getDatabaseHolder().getQueueSongs();
            // Falls back to 0 when no position is stored, so a "play next" insert then lands at
            // index 1.
            int position = AppConfig.getInstance().getInt(AppConfig.SettingsKeys.CURRENT_SONG_POSITION, 0);

            // Only this stored-queue path can fail; an empty queue adds nothing, and onPostExecute
            // shows the queue-is-empty toast.
            if(queueSongList.size() == 0) return false;

            if (addToEnd) {
                if (song != null) {
                    queueSongList.add(song);

                } else {
                    queueSongList.addAll(songs);
                }

            } else {
                if (song != null) {
                    queueSongList.add(position+1,song);

                } else {
                    queueSongList.addAll(position+1,songs);
                }
            }

            // Without this save the insertion into queueSongList never reaches the stored queue.
            application.getDatabaseHolder().saveQueueSongs(queueSongList);

        }

        return true;
    }

    @Override
    public void onPostExecute(Boolean isSuccess) {
        super.onPostExecute(isSuccess);

        // The toast wording follows addToEnd: "added to queue" for an append, "will be played
        // next" for an insert after the current song.
        if(isSuccess) {
            if(addToEnd){
                String msg = MusicApplication.instance.getString(R.string.added_to_queue);
                Toast.makeText(MusicApplication.instance ,title+" "+msg,Toast.LENGTH_SHORT).show();
            }
            else{
                String msg = MusicApplication.instance.getString(R.string.will_be_played_next);
                Toast.makeText(MusicApplication.instance ,title+" "+msg,Toast.LENGTH_SHORT).show();
            }
        }
        else
            Toast.makeText(MusicApplication.instance ,R.string.queue_is_empty,Toast.LENGTH_SHORT).show();
    }
}
