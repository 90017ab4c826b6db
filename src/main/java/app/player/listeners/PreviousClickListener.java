package app.player.listeners;

import android.view.View;

import com.video.player.controller.VideoMediaPlayerControllerM;

/**
 * Forwards the previous button click to the play state listener; that listener must be set.
 */
public class PreviousClickListener implements View.OnClickListener {
    public final VideoMediaPlayerControllerM controller;

    public PreviousClickListener(VideoMediaPlayerControllerM controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // There is no null check, so playStateListener must be set before the first click.
        controller.playStateListener.onPreviousClicked();
    }
}
