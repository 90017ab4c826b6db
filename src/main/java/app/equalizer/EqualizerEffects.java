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
}
