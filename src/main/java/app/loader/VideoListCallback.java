package app.loader;

import app.media.model.VideoFileInfo;

import java.util.List;

// Interface for callback when data is loaded
public interface VideoListCallback {
    /**
     * LoadVideosTask always passes a non-null list, possibly empty.
     */
    void onVideosLoaded(List<VideoFileInfo> videos);
}
