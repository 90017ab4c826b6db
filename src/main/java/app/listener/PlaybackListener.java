package app.listener;

/**
 * Give call back when a music play/stop
 */

public interface PlaybackListener {
    /**
     * Called when playback of a track starts; onStop reports the matching stop.
     */
    void onPlay();
    void onStop();
}
