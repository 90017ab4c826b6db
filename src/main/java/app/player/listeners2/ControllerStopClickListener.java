/*
 * Forwards a stop tap to the controller listener and then hides the controls; with no listener
 * attached, the tap does nothing, not even hiding.
 */
package app.player.listeners2;

import android.view.View;

import com.video.player.Custom_Exoplayer_Control.ExoPlayerController;

public class ControllerStopClickListener implements View.OnClickListener {

    public final ExoPlayerController controller;

    public ControllerStopClickListener(ExoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (controller.controllerListener != null) {
            controller.controllerListener.onStopClicked();
            controller.hideControls();
        }
    }
}
