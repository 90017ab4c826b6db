/*
 * Carries out the playback commands sent by the notification. An INDEX extra jumps to that song,
 * but only while the service is bound. Otherwise the intent action is matched case-insensitively
 * against next, pause (a play/pause toggle), previous and stop, which ends the service with
 * stopSelf. Unknown actions do nothing.
 */
package com.galrito.xvideoplayer.musicplayer.BroadcastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galrito.xvideoplayer.musicplayer.MusicApplication;

public class NotificationBroadcastReceiver extends BroadcastReceiver {
    public MusicApplication application;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.application = (MusicApplication) context.getApplicationContext();

        if (intent.hasExtra("INDEX")) {
            // If the application is bound to the PlayerService,
            // set the new index and play it
            if (application.serviceBound) {
                application.musicService.playSongAt(intent.getExtras().getInt("INDEX"));
            }
        } else {
            // Any exception is swallowed and the broadcast is ignored. This includes a
            // NullPointerException from a null action or a null musicService.
            try {
                String action = intent.getAction();

                if (action.equalsIgnoreCase("com.galrito.xvideoplayer.musicplayer.action.NEXT")) {
                    application.musicService.playNext();
                } else if (action.equalsIgnoreCase("com.galrito.xvideoplayer.musicplayer.action.PAUSE")) {
                    application.musicService.togglePlayPause();
                } else if (action.equalsIgnoreCase("com.galrito.xvideoplayer.musicplayer.action.PREVIOUS")) {
                    application.musicService.playPrevious();
                } else if (action.equalsIgnoreCase("com.galrito.xvideoplayer.musicplayer.action.STOP")) {
                    application.musicService.stopSelf();
                }
            } catch (Exception ignored) {
            }
        }
    }
}
