/*
 * Runs once after a layout pass of the controller and hides its navigation buttons when the
 * measured size is portrait.
 */
package app.player.listeners;

import android.view.View;
import android.view.ViewTreeObserver;

import com.video.player.controller.VideoMediaPlayerControllerM;

public class HideOnPortraitLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final VideoMediaPlayerControllerM controller;

    public HideOnPortraitLayoutListener(VideoMediaPlayerControllerM controller) {
        this.controller = controller;
    }

    @Override
    public void onGlobalLayout() {
        // Removing itself first makes the listener one-shot; a square view keeps its buttons.
        controller.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        if (controller.getMeasuredWidth() < controller.getMeasuredHeight()) {
            controller.setNavButtonsVisibility(View.GONE);
        }
    }
}
