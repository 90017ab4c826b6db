/*
 * Keeps the controller's clock label current by rewriting it when the formatted time changes, and
 * reposts itself on the controller's handler every ten seconds.
 */
package app.player.listeners;

import android.text.TextUtils;

import com.video.player.controller.VideoMediaPlayerControllerM;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ClockUpdateRunnable implements Runnable {

    public final VideoMediaPlayerControllerM controller;

    public ClockUpdateRunnable(VideoMediaPlayerControllerM controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.batteryTimeText != null) {
            // The pattern hh:mm a gives a two-digit 12-hour time with a locale-dependent AM/PM
            // marker.
            SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a");
            Date date = new Date();
            String clock = dateFormat.format(date);
            String shown = controller.batteryTimeText.getText().toString();
            if (!TextUtils.isEmpty(clock) && !shown.equalsIgnoreCase(clock)) {
                controller.batteryTimeText.setText(clock);
            }

            // Rescheduling happens only while the label exists, so a null label ends the loop.
            controller.delayedHandler.postDelayed(this, 10000);
        }

    }
}
