/*
 * Shuts down all playback from any context: it stops the floating player service, cancels
 * notification 100, the same id PlaybackSessionCallback cancels, and stops the background play
 * service.
 */
package app.player.service;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.video.player.FloatingService.videoBackgroundPlayerService;
import com.video.player.services.BackgroundPlayService;

public class PlaybackStopper {
    public static void stopPlayback(Context context) {
        videoBackgroundPlayerService.stopFloatingService(context);

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(100);

        context.stopService(new Intent(
                context,
                BackgroundPlayService.class
        ));
    }
}
