package app.media.music.player.controller;

import android.content.Intent;

import com.galrito.xvideoplayer.musicplayer.MusicApplication;
import com.galrito.xvideoplayer.musicplayer.Services.Music_Player_Service;

import java.util.ArrayList;

import app.media.music.player.util.AppConfig;
import app.model.Song;

/**
 * Drives the music service: starts it with an action for it to carry out (pendingAction: 234
 * previous, 235 next, 236 play, 238 play/pause), and hands it a new queue.
 */
public class SongController {
    /**
     * Holds the action for the service while it is being started; see the class comment for the
     * codes.
     */
    public int pendingAction;
    public final MusicApplication application;

    public SongController(MusicApplication application) {
        this.application = application;
    }

    public void startPlayerService() {
        application.startService(new Intent(application, Music_Player_Service.class));
    }

    public void pausePlayback() {
        // Does nothing while the service is unbound; otherwise it toggles, so it can also resume
        // playback.
        if (application.serviceBound) {
            application.musicService.togglePlayPause();
        }
    }

    /**
     * Makes the list the queue, saved for later starts, and plays its song at index from 0.
     */
    public void play(ArrayList<Song> list, int index) {
        // The queue, position and seek are saved before playback, so a service started below can
        // find them.
        application.getDatabaseHolder().saveQueueSongs(list);
        AppConfig.getInstance().putInt(AppConfig.SettingsKeys.CURRENT_SONG_POSITION, index);
        // A new play always starts at 0, not at the last saved seek.
        AppConfig.getInstance().putInt(AppConfig.SettingsKeys.SONG_CURRENT_SEEK_DURATION, 0);
        if (application.serviceBound) {
            application.musicService.songList = list;
            application.musicService.playSongAt(index);
        } else {
            // While unbound, the service is started with play as its pending action instead of
            // being called directly.
            pendingAction = 236;
            startPlayerService();
        }
    }
}
