/*
 * Holds the video list LiveData for the UI and starts loads that report back through a
 * VideoListBridge.
 */
package app.storage.loader;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.media.model.VideoFileInfo;
import app.loader.LoadVideosTask;

import java.util.LinkedList;
import java.util.List;

public class VideoListViewModel extends AndroidViewModel {

    public VideoListBridge repository;
    public MutableLiveData<List<VideoFileInfo>> videosData;
    public LinkedList<VideoFileInfo> videoList;
    public LinkedList<VideoFileInfo> folderVideos;
    public LinkedList<VideoFileInfo> searchList;

    public VideoListViewModel(Application application) {
        super(application);
        repository = new VideoListBridge(application);
        // Gives the bridge a reference back to this view model.
        repository.viewModel = this;
    }

    public MutableLiveData<List<VideoFileInfo>> loadVideos(String bucketID, String query, boolean isScanNoMedia, boolean isScanSubFolders) {
        // Created on the first call and reused, so every call returns the same LiveData instance.
        if (videosData == null) {
            videosData = new MutableLiveData<>();
        }

        // The scan result is delivered to the repository callback
        new LoadVideosTask(repository.application, bucketID, query, isScanNoMedia, false, repository)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // Returned at once, before the task finishes; THREAD_POOL_EXECUTOR lets several loads run
        // at the same time.
        return videosData;
    }
}
