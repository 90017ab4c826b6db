/*
 * Loads video folders through MediaFolderLoader and publishes them as LiveData. Each call to
 * loadFolders starts a new FolderLoadTask and returns the same LiveData object. The loader's
 * callback is this model, and onFoldersLoaded keeps the list and passes it to observers.
 */
package app.storage.loader;

import android.app.Application;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.media.model.VideoFolderInfo;

import java.util.List;

public class VideoFolderViewModel extends AndroidViewModel implements MediaFolderLoader.FoldersLoadedListener {
    public MediaFolderLoader repository;
    public MutableLiveData<List<VideoFolderInfo>> folderLiveData;
    public List<VideoFolderInfo> folders;
    public MediaFolderLoader.FoldersLoadedListener folderListener = this;

    public VideoFolderViewModel(@NonNull Application application) {
        super(application);
        repository = new MediaFolderLoader(application);
        repository.callback = this;
    }

    public List<VideoFolderInfo> getFolders() {
        return folders;
    }

    public MutableLiveData<List<VideoFolderInfo>> loadFolders() {
        if (folderLiveData == null) {
            folderLiveData = new MutableLiveData<>();
        }
        repository.new FolderLoadTask(repository.application).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return folderLiveData;
    }

    @Override
    public void onFoldersLoaded(List<VideoFolderInfo> list) {
        folders = list;
        // setValue must run on the main thread, and folderLiveData exists only after loadFolders
        // has run, so this callback needs both conditions.
        folderLiveData.setValue(list);
    }
}
