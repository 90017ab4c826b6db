/*
 * Wraps the default shared preferences in a single static instance. initialize must run, with
 * MusicApplication.instance already set, or getInstance returns null. Reads pass through with the
 * caller's default. Each put opens its own editor and applies it, so the value is readable at once
 * and written to disk in the background. SettingsKeys and Key hold the preference key strings.
 */
package app.media.music.player.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galrito.xvideoplayer.musicplayer.MusicApplication;

/**
 * The app's settings, kept in the default shared preferences.
 */
public class AppConfig {
    /**
     * Null until initialize runs; each later initialize call replaces it with a new wrapper.
     */
    private static AppConfig instance;

    public final SharedPreferences preferences;

    private AppConfig(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static void initialize() {
        instance = new AppConfig(PreferenceManager.getDefaultSharedPreferences(MusicApplication.instance));
    }

    public static AppConfig getInstance() {
        return instance;
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public String getString(String key) {
        // A key that was never stored gives null here.
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putInt(String key, int value) {
        // apply returns at once and reports no disk failure, so consecutive puts cost one editor
        // each but never block the caller.
        preferences.edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Key strings stored as they are, so renaming a value here orphans what earlier runs saved
     * under the old string.
     */
    public static class SettingsKeys {
        public static final String LAUNCH_COUNT = "LAUNCH_COUNT";
        public static final String FIRST_LAUNCH = "FIRST_LAUNCH";
        public static final String CURRENT_SONG_POSITION = "CURRENT_SONG_POSITION";
        public static final String SONG_CURRENT_SEEK_DURATION = "SONG_CURRENT_SEEK_DURATION";
        public static final String SONG_TOTAL_SEEK_DURATION = "SONG_TOTAL_SEEK_DURATION";
        public static final String IS_EQUALIZER_ACTIVE = "IS_EQUALIZER_ACTIVE";
        public static final String LAST_PRESET_NAME = "LAST_PRESET_NAME";
    }

    public static class Key {
        public static final String TITLES = "TITLES";
        /** Where the subtitle search goes; the real service unless a run points it elsewhere. */
        public static final String SUBTITLE_SEARCH_URL = "SUBTITLE_SEARCH_URL";
        /** Where Last.fm's album and artist info and the iTunes search go, in the same way. */
        public static final String LASTFM_BASE_URL = "LASTFM_BASE_URL";
        public static final String ITUNES_SEARCH_URL = "ITUNES_SEARCH_URL";
    }
}
