/*
 * Stops any playback in the app's music service and clears its foreground notification, then,
 * unless the controller is in URL mode, asks the controller listener to start background play. The
 * service is shut down before the URL-mode check, so a URL-mode tap still pauses music and then
 * only shows a toast.
 */
package app.player.listeners2;

import android.app.NotificationManager;
import android.view.View;

import app.toast.ToastUtils;
import com.galrito.xvideoplayer.musicplayer.MusicApplication;
import com.galrito.xvideoplayer.musicplayer.R;
import com.galrito.xvideoplayer.musicplayer.Services.Music_Player_Service;
import com.video.player.Custom_Exoplayer_Control.ExoPlayerController;

public class BackgroundPlayClickListener implements View.OnClickListener {

    public final ExoPlayerController controller;

    public BackgroundPlayClickListener(ExoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        MusicApplication app = controller.app;
        if (app.musicService != null) {
            Music_Player_Service service = controller.app.musicService;
            // The audio focus and the queued updateRunnable are released along with the pause only
            // when the service's player is playing.
            if (service.mediaPlayer.isPlaying()) {
                service.mediaPlayer.pause();
                service.audioManager.abandonAudioFocus(service.audioFocusChangeListener);
                service.handler.removeCallbacks(service.updateRunnable);
            }
            service.stopForeground(true);
            // The static manager may be null; cancel removes the notification posted under ID
            // 1056.
            NotificationManager manager = Music_Player_Service.notificationManager;
            if (manager != null) {
                manager.cancel(1056);
            }
        }

        if (controller.urlMode) {
            ToastUtils.normal(controller.getContext(),
                    controller.getContext().getResources().getString(R.string.play_background_not_supported)).show();
            return;
        }

        if (controller.controllerListener != null) {
            controller.controllerListener.onBackgroundPlayClicked();
        }
    }
}
