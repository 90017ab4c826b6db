package app.player.listeners;

import android.view.View;

import app.settings.PlayerDialogs;
import com.video.player.controller.VideoMediaPlayerControllerM;

/**
 * Opens the speed dialog with the current speed percent, then hides the controls.
 */
public class SpeedClickListener implements View.OnClickListener {
    public final VideoMediaPlayerControllerM controller;

    public SpeedClickListener(VideoMediaPlayerControllerM controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // The dialog starts at playbackSpeedPercent, and the controls are hidden after it opens.
        PlayerDialogs.showSpeedDialog(controller.getContext(), controller, controller.playbackSpeedPercent);
        controller.hideControls();
    }
}
