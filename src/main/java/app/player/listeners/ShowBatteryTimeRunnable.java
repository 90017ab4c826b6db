/*
 * Shows the controller's battery and time layout when that feature is enabled. It runs once, never
 * hides the layout and does not reschedule itself.
 */
package app.player.listeners;

import android.view.View;

import com.video.player.controller.VideoMediaPlayerControllerM;

public class ShowBatteryTimeRunnable implements Runnable {

    public final VideoMediaPlayerControllerM controller;

    public ShowBatteryTimeRunnable(VideoMediaPlayerControllerM controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.batteryTimeEnabled) {
            if (controller.batteryTimeLayout != null) {
                controller.batteryTimeLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
