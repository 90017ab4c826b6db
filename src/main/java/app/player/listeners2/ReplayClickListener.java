/*
 * Hides the ads and, when a listener is attached, forwards a replay tap. It then refreshes the
 * play button and progress after the callback has run, and finally forces the seek bar to zero.
 */
package app.player.listeners2;

import android.view.View;

import com.video.player.Custom_Exoplayer_Control.ExoPlayerController;

public class ReplayClickListener implements View.OnClickListener {

    public final ExoPlayerController controller;

    public ReplayClickListener(ExoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.setAdsVisibility(View.GONE);
        if (controller.controllerListener != null) {
            controller.controllerListener.onReplayClicked();
            controller.updatePausePlayButton();
            controller.updateProgress();
            controller.seekBar.setProgress(0);
        }
    }
}
