package app.gesture;

import app.media.player.MediaPlayerControl;

/**
 * Gives callers access to the player control owned by the implementing host.
 */
public interface MediaPlayerHost {
    MediaPlayerControl getMediaPlayer();
}
