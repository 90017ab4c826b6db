package app.media.equalizer;

import com.galrito.xvideoplayer.musicplayer.MusicApplication;

import app.ui.PreferenceHelper;

/**
 * The video equalizer's saved settings.
 */
public class EqualizerPresets {

    /**
     * The saved custom level of each of the five bands, above the device minimum.
     */
    public static int[] getCustomBandLevels() {
        // Keys eqz_custom_band_0 to eqz_custom_band_4, one per band, in band order.
        int[] levels = new int[5];
        for (int band = 0; band < levels.length; band++) {
            levels[band] = PreferenceHelper.loadInt(MusicApplication.instance, "eqz_custom_band_" + band);
        }
        return levels;
    }

    /**
     * The saved bass boost strength.
     */
    public static short getEffectStrength() {
        // The cast to short keeps only the low 16 bits of the stored int.
        return (short) PreferenceHelper.loadInt(MusicApplication.instance, "music_bb_value");
    }
}
