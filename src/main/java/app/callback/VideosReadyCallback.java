/*
 * Callback that receives a list of VideoFileInfo once videos are ready.
 */
package app.callback;

import app.media.model.VideoFileInfo;

import java.util.List;

public interface VideosReadyCallback {
    void onVideosReady(List<VideoFileInfo> videos);
}
