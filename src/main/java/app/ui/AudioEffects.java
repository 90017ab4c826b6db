/*
 * Lazily creates one shared equalizer, bass boost and virtualizer, each attached to the audio
 * session of the MediaPlayer passed on first use, and release frees all three. The getters use
 * double-checked locking on volatile fields, so concurrent first calls build only one instance.
 * After release the fields are null, and the next getter call builds a fresh effect for whatever
 * player it receives.
 */
package app.ui;

import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;

public final class AudioEffects {

    public static volatile Equalizer equalizer;
    public static volatile BassBoost bassBoost;
    public static volatile Virtualizer virtualizer;

    /**
     * Once created, the equalizer keeps its first session: a later call with a different player
     * returns the same object until release. The 500 is the constructor's priority argument.
     */
    public static Equalizer getEqualizer(MediaPlayer audioSessionId) {
        if (equalizer == null) {
            synchronized (AudioEffects.class) {
                if (equalizer == null) {
                    equalizer = new Equalizer(500, audioSessionId.getAudioSessionId());
                }
            }
        }
        return equalizer;
    }

    public static BassBoost getBassBoost(MediaPlayer audioSessionId) {
        if (bassBoost == null) {
            // Locks on BassBoost.class rather than on this class, so any other code that
            // synchronizes on that class object shares this lock.
            synchronized (BassBoost.class) {
                if (bassBoost == null) {
                    bassBoost = new BassBoost(10000, audioSessionId.getAudioSessionId());
                }
            }
        }
        return bassBoost;
    }

    public static Virtualizer getVirtualizer(MediaPlayer audioSessionId) {
        if (virtualizer == null) {
            synchronized (Virtualizer.class) {
                if (virtualizer == null) {
                    virtualizer = new Virtualizer(10000, audioSessionId.getAudioSessionId());
                }
            }
        }
        return virtualizer;
    }

    /**
     * Releases the equalizer, then the bass boost, then the virtualizer; an exception from one
     * stops the rest and is swallowed, leaving the later fields set.
     */
    public static void release() {
        try {
            if (equalizer != null) {
                equalizer.release();
                equalizer = null;
            }
            if (bassBoost != null) {
                bassBoost.release();
                bassBoost = null;
            }
            if (virtualizer != null) {
                virtualizer.release();
                virtualizer = null;
            }
        } catch (Exception e) {
        }
    }
}
