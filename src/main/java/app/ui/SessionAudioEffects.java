/*
 * Keeps the same lazy, shared equalizer, bass boost and virtualizer as AudioEffects, but builds
 * them from a raw audio session id and holds them in this class's own fields. The first creation
 * fixes the session: later calls with another id return the existing effect until release nulls
 * the fields.
 */
package app.ui;

import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;

public final class SessionAudioEffects {

    public static volatile Equalizer equalizer;
    public static volatile BassBoost bassBoost;
    public static volatile Virtualizer virtualizer;

    public static Equalizer getEqualizer(int audioSessionId) {
        if (equalizer == null) {
            // The equalizer locks on this class, but the bass boost and virtualizer getters lock
            // on BassBoost.class and Virtualizer.class, the same objects AudioEffects locks on, so
            // the two classes can wait on each other there.
            synchronized (SessionAudioEffects.class) {
                if (equalizer == null) {
                    equalizer = new Equalizer(500, audioSessionId);
                }
            }
        }
        return equalizer;
    }

    public static BassBoost getBassBoost(int audioSessionId) {
        if (bassBoost == null) {
            synchronized (BassBoost.class) {
                if (bassBoost == null) {
                    bassBoost = new BassBoost(10000, audioSessionId);
                }
            }
        }
        return bassBoost;
    }

    public static Virtualizer getVirtualizer(int audioSessionId) {
        if (virtualizer == null) {
            synchronized (Virtualizer.class) {
                if (virtualizer == null) {
                    virtualizer = new Virtualizer(10000, audioSessionId);
                }
            }
        }
        return virtualizer;
    }

    /**
     * As in AudioEffects, a release that throws ends the sequence silently and leaves the later
     * effects set.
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
