/*
 * Forwards a popup tap to the controller listener when one is attached; the controller's own views
 * are left unchanged.
 */
package app.player.listeners2;

import android.view.View;

import com.video.player.Custom_Exoplayer_Control.ExoPlayerController;

public class PopupClickListener implements View.OnClickListener {

    public final ExoPlayerController controller;

    public PopupClickListener(ExoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (controller.controllerListener != null) {
            controller.controllerListener.onPopupClicked();
        }
    }
}
