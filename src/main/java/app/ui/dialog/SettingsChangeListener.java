/*
 * Single shared preference-change listener that forwards every change and its new value to the
 * static handler in SettingsMusicLibraryFragment. It always returns true, so the preference keeps
 * the new value.
 */
package app.ui.dialog;

import android.preference.Preference;

import com.galrito.xvideoplayer.musicplayer.MusicSetting.SettingsMusicLibraryFragment;

public final class SettingsChangeListener implements Preference.OnPreferenceChangeListener {

    public static final SettingsChangeListener INSTANCE = new SettingsChangeListener();

    private SettingsChangeListener() {
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        SettingsMusicLibraryFragment.handlePreferenceChange(preference, newValue);
        return true;
    }
}
