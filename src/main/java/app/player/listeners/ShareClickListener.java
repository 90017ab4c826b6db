package app.player.listeners;

import android.view.View;

import app.settings.PlayerDialogs;
import com.video.player.controller.VideoMediaPlayerControllerM;

/**
 * Despite its name, this opens the speed dialog with the current speed percent, then fires the
 * controller's trigger callback.
 */
public class ShareClickListener implements View.OnClickListener {
    public final VideoMediaPlayerControllerM controller;

    public ShareClickListener(VideoMediaPlayerControllerM controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        PlayerDialogs.showSpeedDialog(controller.getContext(), controller, controller.playbackSpeedPercent);
        controller.onTriggered();
    }
}
