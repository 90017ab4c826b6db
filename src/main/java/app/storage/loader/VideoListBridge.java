/*
 * Passes each loaded video list into the attached view model's videosData; a list that arrives
 * while no view model is set is dropped.
 */
package app.storage.loader;

import android.app.Application;

import app.media.model.VideoFileInfo;
import app.loader.VideoListCallback;

import java.util.List;

public class VideoListBridge implements VideoListCallback {

    public Application application;
    /**
     * The constructor does not set this, so it stays null until someone assigns it.
     */
    public VideoListViewModel viewModel;
    public VideoListBridge(Application application) {
        this.application = application;
    }
    @Override
    public void onVideosLoaded(List<VideoFileInfo> videos) {
        if( viewModel != null )
            viewModel.videosData.setValue(videos);
    }
}
