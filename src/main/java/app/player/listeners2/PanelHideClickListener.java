/*
 * Forwards a hide-panel tap to the controller listener, then hides the controls and the horizontal
 * scroll strip; with no listener attached nothing changes, since every step sits inside that null
 * check.
 */
package app.player.listeners2;

import android.view.View;

import com.video.player.Custom_Exoplayer_Control.ExoPlayerController;

public class PanelHideClickListener implements View.OnClickListener {

    public final ExoPlayerController controller;

    public PanelHideClickListener(ExoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (controller.controllerListener != null) {
            controller.controllerListener.onHidePanelClicked();
            controller.hideControls();
            controller.horizontalScrollView.setVisibility(View.GONE);
        }
    }
}
