package app.player.listeners;

import android.view.View;

import com.galrito.xvideoplayer.musicplayer.R;
import app.system.AudioMuteHelper;
import com.video.player.controller.VideoMediaPlayerControllerM;

/**
 * Flips the mute state on each click and updates the silent button's background to match.
 */
public class ToggleBackgroundClickListener implements View.OnClickListener {
    public final VideoMediaPlayerControllerM controller;

    public ToggleBackgroundClickListener(VideoMediaPlayerControllerM controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        VideoMediaPlayerControllerM target = controller;

        // The stored setting receives the state that was active before this click
        if (AudioMuteHelper.isMuted) {
            // Green marks the unmuted state, gray the muted one.
            target.silentButton.setBackgroundResource(R.drawable.circle_bg_green);

            AudioMuteHelper.isMuted = false;

            // Stores true here while the in-memory flag just became false, so the stored value is
            // the pre-click state.
            AudioMuteHelper.setMuted(target
                    .getContext().getApplicationContext(), true);
        } else {

            AudioMuteHelper.isMuted = true;
            target.silentButton.setBackgroundResource(R.drawable.circle_bg_gray);

            // Stores false while the in-memory flag just became true, again the state before this
            // click.
            AudioMuteHelper.setMuted(target
                    .getContext().getApplicationContext(), false);
        }
    }
}
