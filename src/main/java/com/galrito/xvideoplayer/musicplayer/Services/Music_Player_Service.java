/*
 * Plays a queue of songs with one MediaPlayer that lives as long as the service. onCreate loads
 * the queue and the saved index, applies the saved equalizer and registers the service on the
 * application object. Each song change goes through playSongAt, which resets the player, sets the
 * file and starts PlayerStartTask; startPlayer prepares the player and posts the actual start to
 * the main-thread handler. The prepared flag links these steps: play and togglePlayPause resume
 * the player only when it is prepared, and every reset clears the flag so the next play prepares
 * again. Playback changes funnel into onPlaybackChanged, which rebuilds the foreground
 * notification and sends the update broadcast.
 */
package com.galrito.xvideoplayer.musicplayer.Services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.media.AudioManager;
import android.media.MediaPlayer;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.galrito.xvideoplayer.musicplayer.BroadcastReceivers.HeadsetNotification;
import com.galrito.xvideoplayer.musicplayer.BroadcastReceivers.NotificationBroadcastReceiver;
import com.galrito.xvideoplayer.musicplayer.CurrentPlaying.CurrentSongPlayingActivity;
import com.galrito.xvideoplayer.musicplayer.MusicApplication;
import com.galrito.xvideoplayer.musicplayer.R;

import java.io.IOException;
import java.util.ArrayList;

import app.equalizer.EqualizerEffects;
import app.media.music.player.util.AppConfig;
import app.model.Song;
import app.player.PlayerErrorListener;
import app.player.PlayerStartTask;

/**
 * Plays the music queue with one MediaPlayer, in the foreground under notification 1056. The
 * current index and the queue are kept in AppConfig and the database, and every change is
 * broadcast as UPDATE_NOW_PLAYING_UI.
 */
public class Music_Player_Service extends Service implements MediaPlayer.OnCompletionListener {
    /**
     * Prefix for every action and extra name built here. The notification buttons append PREVIOUS,
     * PAUSE, NEXT and STOP, and the update broadcast appends UPDATE_NOW_PLAYING_UI and PLAY_PAUSE.
     */
    public static final String ACTION = "com.galrito.xvideoplayer.musicplayer.action.";
    /**
     * Static, so it holds whatever the most recent onCreate stored.
     */
    public static NotificationManager notificationManager;

    /**
     * Created once in onCreate and reused for every song through reset and setDataSource. It is
     * released only in onDestroy, and no call may use it after that.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Bound to this player's audio session id, so it can only be built after the MediaPlayer
     * exists.
     */
    public EqualizerEffects audioEffects;
    public ArrayList<Song> songList;
    /**
     * Index into songList. playSongAt saves it as CURRENT_SONG_POSITION, and onCreate reads it
     * back, defaulting to 0.
     */
    public int currentIndex;
    /**
     * True from the posted start in startPlayer until the next reset in playSongAt, stopCurrent or
     * handlePlayerError.
     */
    public boolean prepared;
    /**
     * Milliseconds that startPlayer seeks to once prepare succeeds.
     */
    public int startPosition;
    public final Settings settings = new Settings();
    public final CurrentSong currentSong = new CurrentSong();
    /**
     * Built on the main looper, so updateRunnable and the start posted by startPlayer both run on
     * the main thread.
     */
    public Handler handler;
    public MusicApplication application;
    public AudioManager audioManager;

    /**
     * Another player taking the sound pauses the song.
     */
    public final AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = focusChange -> {
        // Reacts only to a permanent loss. The isPlaying check matters because togglePlayPause
        // would otherwise call play and start a paused song.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS && mediaPlayer.isPlaying()) {
            togglePlayPause();
        }
    };

    /**
     * Keeps the saved position current each second while the song plays.
     */
    public final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            AppConfig.getInstance().putInt(AppConfig.SettingsKeys.SONG_CURRENT_SEEK_DURATION, mediaPlayer.getCurrentPosition());
            // Reposts itself every 1000 ms until removeCallbacks runs, which happens in
            // togglePlayPause, startPlayer and onDestroy.
            handler.postDelayed(this, 1000);
        }
    };

    public static class Settings {
        public String currentSongId = "";
        public int accentColor;
    }

    public static class CurrentSong {
        public Bitmap albumArt;
        public String title;
        public String artist;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = (MusicApplication) getApplicationContext();
        handler = new Handler(Looper.getMainLooper());
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id "music" must match the id the builder uses in onPlaybackChanged. Low
            // importance keeps the notification silent.
            notificationManager.createNotificationChannel(new NotificationChannel("music", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        mediaPlayer = new MediaPlayer();
        // On completion, playNext advances the queue, wrapping from the last song to the first.
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(PlayerErrorListener.INSTANCE);
        // The equalizer starts enabled only if IS_EQUALIZER_ACTIVE is saved as true; without a
        // saved value it starts disabled.
        audioEffects = new EqualizerEffects(mediaPlayer.getAudioSessionId(),
                AppConfig.getInstance().preferences.getBoolean(AppConfig.SettingsKeys.IS_EQUALIZER_ACTIVE, false));
        // The saved equalizer is heard from the start, before the equalizer screen opens.
        int[] equalizerSettings = application.getDatabaseHolder().getEqualizerSettings();
        audioEffects.apply(equalizerSettings);
        // Element 10 is treated as a percentage for both channels, so a saved 80 gives a volume of
        // 0.8f.
        mediaPlayer.setVolume(equalizerSettings[10] / 100f, equalizerSettings[10] / 100f);
        settings.accentColor = ContextCompat.getColor(this, R.color.colorAccent);
        songList = application.getDatabaseHolder().getQueueSongs();
        currentIndex = AppConfig.getInstance().getInt(AppConfig.SettingsKeys.CURRENT_SONG_POSITION, 0);
        // handlePlayerError reaches the service through MusicApplication.instance.musicService.
        // onDestroy clears both of these fields again.
        application.musicService = this;
        application.serviceBound = true;
    }

    /**
     * Carries out the action that the controller left for the starting service.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any value other than the four listed does nothing. Resetting pendingAction to 0
        // afterwards stops a later start command from repeating the same action.
        switch (application.songController.pendingAction) {
            case 234:
                playPrevious();
                break;
            case 235:
                playNext();
                break;
            case 236:
                play();
                break;
            case 238:
                togglePlayPause();
                break;
        }
        application.songController.pendingAction = 0;
        // If the system kills the service, it is not recreated automatically.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; callers reach the service through the application field set in
        // onCreate.
        return null;
    }

    /**
     * Resumes the prepared song, or starts the current one at its saved position.
     */
    public void play() {
        // When prepared, the player resumes from where it paused. When not, the song is loaded
        // again from the saved seek position: with 30000 saved, it starts 30 s in.
        if (prepared) {
            mediaPlayer.start();
            handler.post(updateRunnable);
            onPlaybackChanged(true);
        } else {
            playSongAt(currentIndex, AppConfig.getInstance().getInt(AppConfig.SettingsKeys.SONG_CURRENT_SEEK_DURATION, 0));
        }
    }

    public void playSongAt(int index) {
        playSongAt(index, 0);
    }

    public void playSongAt(int index, int position) {
        // With an empty queue nothing changes. Otherwise index must lie in 0 to size-1, or get
        // throws.
        if (songList.isEmpty()) {
            return;
        }
        currentIndex = index;
        // The index is saved before the file is opened, so a later start returns to this song even
        // if loading fails.
        AppConfig.getInstance().putInt(AppConfig.SettingsKeys.CURRENT_SONG_POSITION, index);
        Song song = songList.get(index);
        // currentSongId receives the song's title.
        settings.currentSongId = song.title;
        currentSong.title = song.title;
        currentSong.artist = song.artist;
        // Cleared before the reset, so play and togglePlayPause don't resume a player that
        // PlayerStartTask has not prepared yet.
        prepared = false;
        startPosition = position;
        try {
            // reset returns a used player to the idle state, which setDataSource requires.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(song.path);
        } catch (IOException | RuntimeException e) {
            // On an unreadable path, the player stays reset with prepared false and no
            // notification update; the next play retries the same index.
            return;
        }
        new PlayerStartTask(this).execute();
    }

    /**
     * Prepares the song off the main thread, then starts it on the main thread at its start
     * position, with the media buttons sent to this app.
     */
    public static void startPlayer(Music_Player_Service service) {
        try {
            // prepare blocks until the file is ready. On failure the method returns with prepared
            // still false, and nothing is posted.
            service.mediaPlayer.prepare();
        } catch (IOException | RuntimeException e) {
            return;
        }
        service.handler.post(() -> {
            service.prepared = true;
            // The seek must come before start. playSongAt(index) passes 0, so a new song plays
            // from the beginning.
            service.mediaPlayer.seekTo(service.startPosition);
            service.mediaPlayer.start();
            service.audioManager.requestAudioFocus(service.audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            service.audioManager.registerMediaButtonEventReceiver(service.mediaButtonIntent());
            // Removing the runnable before posting it again keeps a single once-a-second loop
            // running.
            service.handler.removeCallbacks(service.updateRunnable);
            service.handler.post(service.updateRunnable);
            // The total length is saved in milliseconds, for screens that read it from AppConfig.
            AppConfig.getInstance().putInt(AppConfig.SettingsKeys.SONG_TOTAL_SEEK_DURATION, service.mediaPlayer.getDuration());
            // Passing false sends the broadcast without the PLAY_PAUSE extra.
            service.onPlaybackChanged(false);
        });
    }

    /**
     * A player in error is reset, so the next play prepares it again.
     */
    public static void handlePlayerError(MediaPlayer player, int what, int extra) {
        // After reset the player is idle. With prepared cleared, play goes back through playSongAt
        // at the saved position.
        player.reset();
        Music_Player_Service service = MusicApplication.instance.musicService;
        // musicService is null after onDestroy, and only the reset above happens then.
        if (service != null) {
            service.prepared = false;
        }
    }

    public void playNext() {
        // Wraps around: with 5 songs and index 4, the next index is 0.
        playSongAt(currentIndex + 1 < songList.size() ? currentIndex + 1 : 0);
    }

    public void playPrevious() {
        // From index 0 this goes to size-1. An empty queue gives -1, but playSongAt returns before
        // using it.
        playSongAt(currentIndex > 0 ? currentIndex - 1 : songList.size() - 1);
    }

    /**
     * Pauses a playing song, keeping its position, and resumes a paused one.
     */
    public void togglePlayPause() {
        // An unprepared or paused player goes to play, which either resumes or loads the song
        // again.
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            handler.removeCallbacks(updateRunnable);
            // The position is saved, so play after a service restart resumes here.
            AppConfig.getInstance().putInt(AppConfig.SettingsKeys.SONG_CURRENT_SEEK_DURATION, mediaPlayer.getCurrentPosition());
            onPlaybackChanged(true);
        } else {
            play();
        }
    }


    /**
     * Stops the current song before it leaves the queue.
     */
    public void stopCurrent() {
        // No position is saved here. The next play prepares again from the last saved seek
        // position.
        mediaPlayer.reset();
        prepared = false;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        playNext();
    }

    /**
     * Shows the notification and tells the screens and the widget; a play/pause change carries
     * the PLAY_PAUSE extra.
     */
    public void onPlaybackChanged(boolean playPause) {
        // Calling startForeground again with the same id replaces the notification. The pause or
        // play icon reflects isPlaying at the moment the notification is built.
        startForeground(1056, new NotificationCompat.Builder(this, "music")
                .setSmallIcon(R.drawable.ic_launcher_round)
                .setContentTitle(currentSong.title)
                .setContentText(currentSong.artist)
                .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, CurrentSongPlayingActivity.class), PendingIntent.FLAG_IMMUTABLE))
                .addAction(android.R.drawable.ic_media_previous, getString(R.string.previous), action("PREVIOUS"))
                .addAction(mediaPlayer.isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
                        getString(mediaPlayer.isPlaying() ? R.string.pause : R.string.play), action("PAUSE"))
                .addAction(android.R.drawable.ic_media_next, getString(R.string.next), action("NEXT"))
                .addAction(R.drawable.ic_clear_black_48dp, getString(R.string.stop), action("STOP"))
                .build());
        // setPackage limits delivery to this app's receivers.
        Intent update = new Intent(ACTION + "UPDATE_NOW_PLAYING_UI").setPackage(getPackageName());
        if (playPause) {
            // The extra carries whether the player is playing after the change.
            update.putExtra(ACTION + "PLAY_PAUSE", mediaPlayer.isPlaying());
        }
        sendBroadcast(update);
    }

    /**
     * Where the media buttons go: HeadsetNotification, through an intent that the platform can fill
     * in with the key.
     */
    public PendingIntent mediaButtonIntent() {
        // The same request code and intent are used on every call, so the PendingIntent
        // unregistered in onDestroy matches the one registered in startPlayer.
        return PendingIntent.getBroadcast(this, 0, new Intent(Intent.ACTION_MEDIA_BUTTON).setClass(this, HeadsetNotification.class), 0);
    }

    private PendingIntent action(String name) {
        Intent intent = new Intent(this, NotificationBroadcastReceiver.class).setAction(ACTION + name);
        // All four buttons share request code 0. They still get separate PendingIntents because
        // their intent actions differ.
        return PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Keeps the queue and the song's position for the next start and leaves the application
     * unbound.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
        application.getDatabaseHolder().saveQueueSongs(songList);
        // The position is read only when prepared, and before release, after which the player
        // cannot report it.
        if (prepared) {
            AppConfig.getInstance().putInt(AppConfig.SettingsKeys.SONG_CURRENT_SEEK_DURATION, mediaPlayer.getCurrentPosition());
        }
        // updateRunnable runs on the same main thread as onDestroy, so it cannot run between this
        // release and the removeCallbacks that follows.
        mediaPlayer.release();
        handler.removeCallbacks(updateRunnable);
        audioManager.unregisterMediaButtonEventReceiver(mediaButtonIntent());
        application.serviceBound = false;
        application.musicService = null;
    }
}
