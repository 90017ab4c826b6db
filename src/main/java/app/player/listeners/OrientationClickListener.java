package app.player.listeners;

import android.view.View;

import com.video.player.controller.VideoMediaPlayerControllerM;

/**
 * Forwards the orientation button click to the play state listener; that listener must be set.
 */
public class OrientationClickListener implements View.OnClickListener {
    public final VideoMediaPlayerControllerM controller;

    public OrientationClickListener(VideoMediaPlayerControllerM controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // There is no null check, so playStateListener must be set before the first click.
        controller.playStateListener.onOrientationClicked();
    }
}
