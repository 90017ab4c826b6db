/*
 * Hides the ad view, then, when a controller listener is attached, hands the reset to it and
 * refreshes the controller's play button, progress display and seek bar.
 */
package app.player.listeners2;

import android.view.View;

import com.video.player.Custom_Exoplayer_Control.ExoPlayerController;

public class AdsResetClickListener implements View.OnClickListener {

    public final ExoPlayerController controller;

    public AdsResetClickListener(ExoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.setAdsVisibility(View.GONE);
        if (controller.controllerListener != null) {
            controller.controllerListener.onResetClicked();
            controller.updatePausePlayButton();
            controller.updateProgress();
            // Set last, so it overrides whatever position updateProgress has just drawn.
            controller.seekBar.setProgress(0);
        }
    }
}
