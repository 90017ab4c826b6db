package com.galrito.xvideoplayer.musicplayer;

import android.app.Application;

import app.media.music.player.util.AppConfig;
import app.player.media.core.database.DatabaseHolder;

/**
 * The Application of the whole app: holds the one database and sets up the preferences.
 */
public class MusicApplication extends Application {
    public static MusicApplication instance;

    private DatabaseHolder databaseHolder;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        databaseHolder = new DatabaseHolder(this);
        AppConfig.initialize();
    }

    public DatabaseHolder getDatabaseHolder() {
        return databaseHolder;
    }
}
