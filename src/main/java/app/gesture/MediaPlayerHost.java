/*
 * Exposes a MediaPlayerControl so that callers can reach the current player.
 */
package app.gesture;

import android.widget.MediaController.MediaPlayerControl;

public interface MediaPlayerHost {
    MediaPlayerControl getMediaPlayer();
}
