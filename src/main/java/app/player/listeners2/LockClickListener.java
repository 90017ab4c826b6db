/*
 * Puts the player into locked mode: shows the lockholder view, hides and locks the controller
 * listener's overlay, and stops the gesture area from taking touches.
 */
package app.player.listeners2;

import android.view.View;

import com.galrito.xvideoplayer.musicplayer.R;
import com.video.player.Custom_Exoplayer_Control.ExoPlayerController;

public class LockClickListener implements View.OnClickListener {

    public final ExoPlayerController controller;

    public LockClickListener(ExoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.findViewById(R.id.lockholder).setVisibility(View.VISIBLE);

        if (controller.controllerListener != null) {
            controller.controllerListener.setControllerVisibility(View.INVISIBLE);
            controller.controllerListener.setLocked(true);
        }

        if (controller.gestureArea != null) {
            // The controls are toggled before input is cut off, and the scroll strip is hidden
            // only when a gesture area exists.
            controller.toggleControls();
            controller.gestureArea.setEnabled(false);
            controller.gestureArea.setFocusable(false);
            controller.gestureArea.setClickable(false);
            controller.horizontalScrollView.setVisibility(View.GONE);
        }
    }
}
