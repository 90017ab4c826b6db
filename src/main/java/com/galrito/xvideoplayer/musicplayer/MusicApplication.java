package com.galrito.xvideoplayer.musicplayer;

import android.app.Application;
import android.content.Context;

import com.galrito.xvideoplayer.musicplayer.Services.Music_Player_Service;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.concurrent.TimeUnit;

import app.media.music.player.controller.SongController;
import app.media.music.player.util.AppConfig;
import app.player.media.core.database.DatabaseHolder;

/**
 * The Application of the whole app: holds the one database, the song controller and, while it
 * runs, the music service; sets up the preferences and the image loader.
 */
public class MusicApplication extends Application {
    public static MusicApplication instance;
    public static Context appContext;

    private DatabaseHolder databaseHolder;
    public SongController songController;
    public Music_Player_Service musicService;
    public boolean serviceBound;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = this;
        databaseHolder = new DatabaseHolder(this);
        AppConfig.initialize();
        songController = new SongController(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public DatabaseHolder getDatabaseHolder() {
        return databaseHolder;
    }

    /**
     * The span of the app's grids.
     */
    public static int getGridColumnCount() {
        return 2;
    }

    /**
     * "mm:ss" from milliseconds.
     */
    public static String formatTime(int millis) {
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis), TimeUnit.MILLISECONDS.toSeconds(millis) % 60);
    }
}
