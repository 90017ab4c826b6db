package app.player.listeners;

import android.view.View;

import com.video.player.controller.VideoMediaPlayerControllerM;

/**
 * Forwards the volume button click to the controller's play state listener; that listener must
 * be set.
 */
public class VolumeClickListener implements View.OnClickListener {
    public final VideoMediaPlayerControllerM controller;

    public VolumeClickListener(VideoMediaPlayerControllerM controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // There is no null check, so playStateListener must be set before the first click.
        controller.playStateListener.onVolumeClicked();
    }
}
