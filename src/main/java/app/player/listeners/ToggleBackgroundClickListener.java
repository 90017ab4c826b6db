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

        // The sound takes the new state of the flag.
        if (AudioMuteHelper.isMuted) {
            // Green marks the muted state, gray the unmuted one.
            target.silentButton.setBackgroundResource(R.drawable.circle_bg_gray);

            AudioMuteHelper.isMuted = false;

            AudioMuteHelper.setMuted(target
                    .getContext().getApplicationContext(), false);
        } else {

            AudioMuteHelper.isMuted = true;
            target.silentButton.setBackgroundResource(R.drawable.circle_bg_green);

            AudioMuteHelper.setMuted(target
                    .getContext().getApplicationContext(), true);
        }
    }
}
