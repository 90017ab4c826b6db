package app.player.listeners2;

import android.view.View;

import com.video.player.Custom_Exoplayer_Control.ExoPlayerController;

public class ControllerActionClickListener implements View.OnClickListener {

    public final ExoPlayerController controller;

    public ControllerActionClickListener(ExoPlayerController controller) {
        this.controller = controller;
    }

    /**
     * Forwards the tap only. With no controllerListener set, the click is ignored.
     */
    @Override
    public void onClick(View v) {
        if (controller.controllerListener != null) {
            controller.controllerListener.onActionClicked();
        }
    }
}
