package app.media.music.player.listener;

import android.media.MediaPlayer;

import com.galrito.xvideoplayer.musicplayer.CurrentPlaying.SongPlayActivity;
import com.galrito.xvideoplayer.musicplayer.R;

/**
 * At the end of the file the play button shows play again, and a new start begins from the top.
 */
public class SongCompletionListener implements MediaPlayer.OnCompletionListener {
    public final SongPlayActivity activity;

    public SongCompletionListener(SongPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // The button goes back to the play image at the end of the file.
        activity.playPauseButton.setImageResource(R.drawable.play_but);
        // The flag is left for the activity, which by the class comment starts the next play from
        // the top.
        activity.seekPending = true;
    }
}
