/*
 * Turns media-session transport commands into actions on the background play service. Play, pause
 * and stop drive its media player directly, and the skips go to its playlist methods. Play, pause
 * and both skips then put one action on the notification, pause after play or a skip and play
 * after pause. All state lives in the service's public fields, which the callback reads and writes
 * in place.
 */
package app.player.service;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.MediaSessionCompat;

import com.galrito.xvideoplayer.musicplayer.R;
import com.video.player.services.BackgroundPlayService;

public class PlaybackSessionCallback extends MediaSessionCompat.Callback {
    /**
     * The service whose player, handler, playlist and index fields the callbacks read and change;
     * set once at construction.
     */
    public final BackgroundPlayService service;

    public PlaybackSessionCallback(BackgroundPlayService service) {
        this.service = service;
    }

    // Play: start a paused player and its progress updates, and switch the notification to the
    // pause action.
    @Override
    public void onPlay() {
        if (service.mediaPlayer != null && !service.mediaPlayer.isPlaying()) {
            service.mediaPlayer.start();
            // A zero delay posts the runnable straight onto the handler's queue, so updates resume
            // as soon as the player starts.
            service.handler.postDelayed(service.runnable, 0);
        }
        // Runs even with no player or one already playing, so the notification shows pause either
        // way.
        service.addNotificationAction(
                service.createNotificationAction(
                        R.drawable.pause,
                        "Pause",
                        "action_pause"
                )
        );
    }

    // Pause: stop the player and progress updates, show the play action.
    @Override
    public void onPause() {
        if (service.mediaPlayer != null && service.mediaPlayer.isPlaying()) {
            service.mediaPlayer.pause();
            // Updates are removed only when the player was playing, so pausing an already paused
            // player leaves the handler queue untouched.
            if (service.handler != null && service.runnable != null) {
                service.handler.removeCallbacks(service.runnable);
            }
        }
        service.addNotificationAction(
                service.createNotificationAction(
                        R.drawable.play,
                        "Play",
                        "action_play"
                )
        );
    }

    // Stop: release the player, remove the notification and stop the service.
    @Override
    public void onStop() {
        if (service.mediaPlayer != null) {
            service.mediaPlayer.stop();
            service.mediaPlayer.release();
            // Clearing the field makes the null checks in play and pause skip the player until a
            // new one is set.
            service.mediaPlayer = null;
        }
        // Any exception from the notification lookup or the service stop is caught and dropped, so
        // the player release above still stands.
        try {
            NotificationManager notificationManager = (NotificationManager) service.getApplicationContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(100);
            service.stopService(new Intent(
                    service.getApplicationContext(),
                    BackgroundPlayService.class
            ));
        } catch (Exception ignored) {
        }
    }

    // Skip to next item.
    @Override
    public void onSkipToNext() {
        // While the service is preparing a track the skip is dropped, but the notification below
        // still switches to pause.
        if (!service.preparing) {
            service.playNext();
        }
        service.addNotificationAction(
                service.createNotificationAction(
                        R.drawable.pause,
                        "Pause",
                        "action_pause"
                )
        );
    }

    // Skip to previous item, wrapping around to the end of the playlist.
    @Override
    public void onSkipToPrevious() {
        if (!service.preparing && service.playlist != null) {
            if (service.mediaType == MediaType.YOUTUBE_MEDIA_TYPE_VIDEO) {
                service.startPlayback();
            } else {
                int size = service.playlist.size();
                // With 5 items and currentIndex 0, newIndex is -1, so the index wraps to 4; from
                // index 3 it simply becomes 2.
                int newIndex = service.currentIndex - 1;
                if (newIndex >= 0) {
                    service.currentIndex = newIndex;
                } else {
                    service.currentIndex = size - 1;
                }
                // Position is reset so the chosen track loads from its start.
                service.position = 0L;
                service.loadCurrentTrack();
            }
        }
        service.addNotificationAction(
                service.createNotificationAction(
                        R.drawable.pause,
                        "Pause",
                        "action_pause"
                )
        );
    }

    /**
     * Repeat mode, queue additions and ratings are accepted and ignored.
     */
    @Override
    public void onSetRepeatMode(int mode) {
    }

    @Override
    public void onAddQueueItem(MediaDescriptionCompat description) {
    }

    @Override
    public void onSetRating(RatingCompat rating) {
    }
}
