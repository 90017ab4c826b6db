/*
 * Opens the speed dialog seeded with the controller's current speedPercent, passing the controller
 * itself as well, and hides the controls right after.
 */
package app.player.listeners2;

import android.view.View;

import app.settings.PlayerDialogs;
import com.video.player.Custom_Exoplayer_Control.ExoPlayerController;

public class SpeedClickListener implements View.OnClickListener {

    public final ExoPlayerController controller;

    public SpeedClickListener(ExoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        PlayerDialogs.showSpeedDialog(
                controller.getContext(), controller, controller.speedPercent);
        controller.hideControls();
    }
}
