package app.equalizer;

import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;

/**
 * Holds the four audio effects bound to one audio session, all enabled or disabled together.
 */
public class EqualizerEffects {
    public Equalizer equalizer;
    public Virtualizer virtualizer;
    public BassBoost bassBoost;
    public PresetReverb presetReverb;

    /** The bands that the equalizer screen's sliders look up, in milliHertz. */
    public static final int[] SLIDER_FREQUENCIES = {50000, 130000, 320000, 800000, 2000000, 5000000, 9000000};
    /** The equalizer screen's reverb list, by its positions. */
    private static final short[] REVERB_PRESETS = {PresetReverb.PRESET_NONE, PresetReverb.PRESET_LARGEHALL, PresetReverb.PRESET_LARGEROOM,
            PresetReverb.PRESET_MEDIUMHALL, PresetReverb.PRESET_MEDIUMROOM, PresetReverb.PRESET_SMALLROOM, PresetReverb.PRESET_PLATE};

    public EqualizerEffects(int audioSessionId, boolean isEnabled){
        // Priority 0 for every effect; each is attached to the session given by audioSessionId.
        equalizer = new Equalizer(0, audioSessionId);
        equalizer.setEnabled(isEnabled);
        virtualizer = new Virtualizer(0, audioSessionId);
        virtualizer.setEnabled(isEnabled);
        bassBoost = new BassBoost(0, audioSessionId);
        bassBoost.setEnabled(isEnabled);
        presetReverb = new PresetReverb(0, audioSessionId);
        presetReverb.setEnabled(isEnabled);
    }

    /**
     * Applies a stored EqualizerTable row (see getEqualizerSettings) as the equalizer screen's
     * controls do: sliders 0..31 with 16 flat and 1 dB a step, 0 pinned to -15 dB, then the
     * virtualizer and bass boost strengths and the reverb.
     */
    public void apply(int[] settings) {
        for (int i = 0; i < SLIDER_FREQUENCIES.length; i++) {
            equalizer.setBandLevel(equalizer.getBand(SLIDER_FREQUENCIES[i]), (short) (settings[i] == 0 ? -1500 : (settings[i] - 16) * 100));
        }
        virtualizer.setStrength((short) settings[7]);
        bassBoost.setStrength((short) settings[8]);
        presetReverb.setPreset(REVERB_PRESETS[settings[9]]);
    }
}
