/*
 * Stops the activity's progress updates while a finger drags the seek bar. On release it seeks the
 * activity's player to the bar's percent, turned into milliseconds, and posts the updates again.
 * It relies on the activity's handler, progressUpdater and mediaPlayer.
 */
package app.media.music.player.listener;

import android.widget.SeekBar;

import com.galrito.xvideoplayer.musicplayer.CurrentPlaying.SongPlayActivity;

/**
 * A drag of the seek bar (0 to 100 percent) moves the player to that point of the file.
 */
public class SongSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final SongPlayActivity activity;

    public SongSeekListener(SongPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Without this the updater would keep moving the thumb back under the finger during the
        // drag.
        activity.handler.removeCallbacks(activity.progressUpdater);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.mediaPlayer.seekTo(activity.percentToMillis(seekBar.getProgress(), activity.mediaPlayer.getDuration()));
        activity.handler.post(activity.progressUpdater);
    }
}
