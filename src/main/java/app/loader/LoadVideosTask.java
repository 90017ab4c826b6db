/*
 * Builds the main video list on a background thread and delivers it to an optional
 * VideoListCallback on the UI thread. Without useLastOpened it only lists folderPath. With it, it
 * scans folderPath recursively, adds either a statuses folder under external storage or files from
 * .nomedia folders depending on the "show_hiddenfiles" preference, and also scans the SD card when
 * one is found. Recursive scans receive the LASTOPENTIME preference value as their last argument.
 */
package app.loader;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.galrito.xvideoplayer.musicplayer.R;

import app.media.model.FileScanner;
import app.media.model.VideoFileInfo;
import app.ui.PreferenceHelper;

import e.z.FileHelpers;

import java.util.LinkedList;
import java.util.List;

public class LoadVideosTask extends AsyncTask<Void, Void, List<VideoFileInfo>> {

    public Context context;
    public String folderPath;
    public List<VideoFileInfo> videos = new LinkedList<>();
    public boolean useLastOpened;
    public boolean showHidden;
    public VideoListCallback listener;
    public Long lastOpenTime;
    public String[] selectionArgs = null;
    public final String[] projection = new String[] {
            MediaStore.Video.Media._ID,
            MediaStore.Video.VideoColumns.DISPLAY_NAME,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.VideoColumns.DATE_TAKEN,
            MediaStore.Video.VideoColumns.DURATION,
            MediaStore.Video.VideoColumns.BOOKMARK,
            MediaStore.Video.VideoColumns.SIZE,
            MediaStore.Video.VideoColumns.RESOLUTION
    };

    public LoadVideosTask(Context context, String bucketID, String query, boolean isScanNoMedia,
                          boolean isScanSubFolders, VideoListCallback listener) {
        this.context = context;
        this.folderPath = query;
        this.useLastOpened = isScanNoMedia;
        this.showHidden = isScanSubFolders;
        this.listener = listener;

        // selectionArgs stays null for a null or empty bucket ID; otherwise it holds that single
        // ID.
        if(!TextUtils.isEmpty(bucketID)) {
            selectionArgs = new String[]{bucketID};
        }
    }

    @Override
    public List<VideoFileInfo> doInBackground(Void... voids) {

        // Results are collected locally; on failure the (empty) field list is returned
        LinkedList<VideoFileInfo> foundVideos = new LinkedList<>();
        try {
            // Read once: false selects the statuses folder below and true selects the .nomedia
            // lookup, so exactly one of the two runs.
            boolean hideSearchFiles = PreferenceHelper.loadBooleanWithDefault(context, "show_hiddenfiles", false);


        if(!useLastOpened) {

            foundVideos.addAll(FileScanner.listFilesInDirectory(context, folderPath,  R.array.video, false, showHidden));

        } else {
            // Loaded only in this branch, so lastOpenTime stays null when only the directory is
            // listed; the SD card scan below reuses this value.
            lastOpenTime = PreferenceHelper.loadLong(context, "LASTOPENTIME");
            foundVideos.addAll(FileScanner.scanFilesRecursive(context, folderPath, R.array.video, true, false, showHidden, lastOpenTime));


            if(!hideSearchFiles) {
                // WhatsApp statuses folder
                    String privatePath =  Environment.getExternalStorageDirectory().getAbsolutePath();

                String waPath = privatePath+"/WhatsApp/Media/.Statuses";
                List<VideoFileInfo> items = FileScanner.listFilesInDirectory(context, waPath,R.array.video,false, showHidden);
                if(items.size() > 0)
                    foundVideos.addAll(items);
            }

            String sdCardPath = FileHelpers.getSdCardPath(context);
            // Skipped when getSdCardPath gives null or an empty string; a null or empty scan
            // result is also ignored.
            if(!TextUtils.isEmpty(sdCardPath)) {
                List<VideoFileInfo> videosSD = FileScanner.scanFilesRecursive(context, sdCardPath, R.array.video, true, false, showHidden, lastOpenTime);
                if(videosSD != null && videosSD.size() > 0) {
                    foundVideos.addAll(videosSD);
                }
            }


            if(hideSearchFiles) {// files in .nomedia folders
                // Failures here are ignored so the videos already found are still returned.
                try {
                    foundVideos.addAll(FileScanner.getNoMediaFiles(context));
                } catch (Exception e) {
                }
            }


        }



        } catch (Exception e) {
            e.printStackTrace();
            return videos;
        }

        // Results keep the order in which they were added: main folder, then statuses, SD card and
        // .nomedia files.
        return foundVideos;
    }


    @Override
    public void onPostExecute(List<VideoFileInfo> result) {
        super.onPostExecute(result);
        if (listener != null) {
            listener.onVideosLoaded(result);
        }
    }

}
