/*
 * Loads the videos of one folder on a background thread and hands them to a VideoListCallback on
 * the UI thread. doInBackground chooses between a flat directory listing and a recursive scan,
 * both filtered by the R.array.video resource. onPostExecute forwards whatever doInBackground
 * returned.
 */
package app.loader;

import android.content.Context;
import android.os.AsyncTask;

import com.galrito.xvideoplayer.musicplayer.R;

import app.media.model.FileScanner;
import app.media.model.VideoFileInfo;
import app.ui.PreferenceHelper;

import java.util.LinkedList;
import java.util.List;

/**
 * Lists one folder, or scans it recursively when isScanNoMedia is true, and reports the result
 * through VideoListCallback.
 */
public class LoadFolderVideosTask extends AsyncTask<Void, Void, List<VideoFileInfo>> {

    public Context context;
    public String folderPath;
    public List<VideoFileInfo> videos = new LinkedList<>();
    public boolean useLastOpened;
    public boolean showHidden;
    public VideoListCallback listener;

    /**
     * isScanNoMedia is stored as useLastOpened and isScanSubFolders as showHidden; query is the
     * folder path.
     */
    public LoadFolderVideosTask(Context context, VideoListCallback listener, String query, boolean isScanNoMedia, boolean isScanSubFolders) {
        this.folderPath = query;
        this.useLastOpened = isScanNoMedia;
        this.showHidden = isScanSubFolders;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public List<VideoFileInfo> doInBackground(Void... voids) {
        try {
            if(useLastOpened) {
                videos = FileScanner.scanFilesRecursive(context,folderPath, R.array.video, true, false, showHidden, PreferenceHelper.loadLong(context, "LASTOPENTIME"));
            } else {
                videos =  FileScanner.listFilesInDirectory(context, folderPath, R.array.video, false, showHidden);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // On any error the listener receives null rather than a list, so it must handle null.
            return null;
        }
        return videos;
    }


    @Override
    public void onPostExecute(List<VideoFileInfo> result) {
        super.onPostExecute(result);
        listener.onVideosLoaded(result);
    }

}
