package app.video.core.store;

import app.media.model.LastPlayedVideoModel;

/**
 * Where the floating player leaves its list, index and position when it closes.
 */
public class LastPlayedHolder {
    public static LastPlayedVideoModel model;
}
