/*
 * On each click, steps the controller to its next aspect-ratio mode, sets the crop icon to match
 * and notifies the play-state listener if there is one.
 */
package app.player.listeners;

import android.view.View;

import app.zoom.ScreenControl;
import com.video.player.controller.VideoMediaPlayerControllerM;

/**
 * Listener for cycling through video crop/aspect ratio modes.
 */
public class CycleIconClickListener implements View.OnClickListener {

    public final VideoMediaPlayerControllerM controller;

    public CycleIconClickListener(VideoMediaPlayerControllerM controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        int next = ++controller.zoomLevel;
        int[] modes = VideoMediaPlayerControllerM.aspectRatioModes;
        // The index wraps around: with four modes, level 3 becomes 4 and then index 0.
        // fullscreenIcons is read at the same index, so it needs at least as many entries.
        int index = next % modes.length;
        controller.zoomLevel = index;

        controller.aspectRatioMode = modes[index];
        controller.cropButton.setImageResource(VideoMediaPlayerControllerM.fullscreenIcons[index]);

        ScreenControl playStateListener = controller.playStateListener;
        if (playStateListener != null) {
            playStateListener.onAspectRatioChanged(controller.aspectRatioMode);
        }
    }
}
