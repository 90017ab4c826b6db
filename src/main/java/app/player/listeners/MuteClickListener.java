/*
 * Flips the mute flag held statically in AudioMuteHelper, recolors the silent button and applies
 * the new state through setMuted with the application context.
 */
package app.player.listeners;

import android.view.View;

import com.galrito.xvideoplayer.musicplayer.R;
import app.system.AudioMuteHelper;
import com.video.player.controller.VideoMediaPlayerControllerM;

public class MuteClickListener implements View.OnClickListener {
    public final VideoMediaPlayerControllerM controller;

    public MuteClickListener(VideoMediaPlayerControllerM controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // The sound takes the new state of the flag.
        if (AudioMuteHelper.isMuted) {
            // Green marks the muted state, gray the unmuted one.
            controller.silentButton.setBackgroundResource(R.drawable.circle_bg_gray);

            // The flag is static, so every controller reads the same mute state; the branch taken
            // depends on its value before the click.
            AudioMuteHelper.isMuted = false;

            AudioMuteHelper.setMuted(controller
                    .getContext().getApplicationContext(), false);
        } else {

            AudioMuteHelper.isMuted = true;
            controller.silentButton.setBackgroundResource(R.drawable.circle_bg_green);

            AudioMuteHelper.setMuted(controller
                    .getContext().getApplicationContext(), true);
        }
    }
}
