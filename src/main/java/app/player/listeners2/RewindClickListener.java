/*
 * On tap, moves the activity's static shared SimpleExoPlayer to position 0 ms, whatever the
 * current position; the activity field itself is never read.
 */
package app.player.listeners2;

import android.view.View;

import com.video.player.Custom_Exoplayer_Control.ExoVideoPlayerActivity;
import com.google.android.exoplayer2.SimpleExoPlayer;

public class RewindClickListener implements View.OnClickListener {

    public final ExoVideoPlayerActivity activity;

    public RewindClickListener(ExoVideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SimpleExoPlayer player = ExoVideoPlayerActivity.player;
        // When the player is null, the tap has no effect.
        if (player != null) {
            // Seek back to the start
            player.seekTo(0L);
        }
    }
}
