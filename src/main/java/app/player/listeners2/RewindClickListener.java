package app.player.listeners2;

import android.view.View;

import com.video.player.Custom_Exoplayer_Control.ExoVideoPlayerActivity;
import f.h.b.a.s;

public class RewindClickListener implements View.OnClickListener {

    public final ExoVideoPlayerActivity activity;

    public RewindClickListener(ExoVideoPlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * Reads the static player on the activity class, not the instance held here.
     */
    @Override
    public void onClick(View v) {
        s player = ExoVideoPlayerActivity.player;
        // A null player makes the tap a no-op.
        if (player != null) {
            // Seek back to the start
            player.a(0L);
        }
    }
}
