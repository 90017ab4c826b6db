package app.player.listeners;

import android.view.View;

import com.video.player.controller.VideoMediaPlayerControllerM;

/**
 * Forwards the first action button click to the controller's play state listener; that listener
 * must be set.
 */
public class ActionClickListener implements View.OnClickListener {
    public final VideoMediaPlayerControllerM controller;

    public ActionClickListener(VideoMediaPlayerControllerM controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.playStateListener.onAction();
    }
}
