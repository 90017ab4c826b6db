/*
 * Handles media-button broadcasts by mapping the key code of each press to a SongController
 * action. Play and headset-hook play, next and previous skip, and play-pause, pause and stop
 * pause. For play, next and previous, a pending action code is stored first. The running service
 * is then called if it is bound; if not, the controller starts it instead.
 */
package com.galrito.xvideoplayer.musicplayer.BroadcastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.galrito.xvideoplayer.musicplayer.MusicApplication;

import app.media.music.player.controller.SongController;

public class HeadsetNotification extends BroadcastReceiver {
    public MusicApplication application;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The application is fetched again on every broadcast, since receivers are created per
        // delivery.
        this.application = (MusicApplication) context.getApplicationContext();
        if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {
            KeyEvent event = (KeyEvent) intent.getExtras().get(Intent.EXTRA_KEY_EVENT);
            // Only key-down is handled, so the up event of the same press does not act a second
            // time.
            if (event.getAction() != KeyEvent.ACTION_DOWN)
                return;

            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY: {
                    // Remember the requested action, then start the service if it is not bound yet
                    SongController controller = application.songController;
                    // This is set before the bound check, so it is stored whether the service is
                    // started or called directly.
                    controller.pendingAction = 236;
                    MusicApplication app = controller.application;
                    if (!app.serviceBound) {
                        controller.startPlayerService();
                    } else {
                        app.musicService.play();
                    }
                    break;
                }
                // PLAY_PAUSE, PAUSE and STOP pause a playing song and resume a paused one; none
                // stops the service.
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    application.songController.pausePlayback();
                    break;
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    application.songController.pausePlayback();
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT: {
                    SongController controller = application.songController;
                    controller.pendingAction = 235;
                    MusicApplication app = controller.application;
                    // When the service is not bound, only startPlayerService runs and playNext is
                    // skipped.
                    if (!app.serviceBound) {
                        controller.startPlayerService();
                        break;
                    }
                    app.musicService.playNext();
                    break;
                }
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS: {
                    SongController controller = application.songController;
                    controller.pendingAction = 234;
                    MusicApplication app = controller.application;
                    // Same pattern as next, with 234 and playPrevious.
                    if (!app.serviceBound) {
                        controller.startPlayerService();
                        break;
                    }
                    app.musicService.playPrevious();
                    break;
                }
            }
        }
    }
}
