/*
 * Mutes or unmutes the music stream through the system audio service; a null context is ignored,
 * and any failure is swallowed.
 */
package app.system;

import android.content.Context;
import android.media.AudioManager;

/**
 * Helper class to Audio management
 *
 */
public class AudioMuteHelper {
    /**
     * setMuted never touches this field, because its parameter of the same name shadows it.
     */
    public static boolean isMuted = false;

    public static void setMuted(Context context, boolean isMuted) {
        if (context == null) {
            return;
        }

        try {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (am != null) {
                am.setStreamMute(AudioManager.STREAM_MUSIC, isMuted);
            }
        } catch (Exception e) {
            // ignored
        }
    }
}
