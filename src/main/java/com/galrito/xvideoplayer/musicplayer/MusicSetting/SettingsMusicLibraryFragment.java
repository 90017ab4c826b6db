package com.galrito.xvideoplayer.musicplayer.MusicSetting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.galrito.xvideoplayer.musicplayer.R;

import app.player.AlbumArtService;
import app.player.ArtistArtService;
import app.ui.dialog.SettingsChangeListener;

/**
 * The library's settings: switching on an art download starts it.
 */
public class SettingsMusicLibraryFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings_music_library);
        findPreference("download_album_art").setOnPreferenceChangeListener(SettingsChangeListener.INSTANCE);
        findPreference("download_artist_art").setOnPreferenceChangeListener(SettingsChangeListener.INSTANCE);
    }

    /**
     * Starts the album or artist art download when its switch is turned on.
     */
    public static void handlePreferenceChange(Preference preference, Object newValue) {
        Context context = preference.getContext();
        if (Boolean.TRUE.equals(newValue)) {
            Class<?> service = preference.getKey().equals("download_album_art") ? AlbumArtService.class : ArtistArtService.class;
            context.startService(new Intent(context, service));
        }
    }
}
