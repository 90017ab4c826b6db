/*
 * Builds the list of video folders on a background thread and hands it to the view model's
 * listener on the main thread. FolderLoadTask.doInBackground gathers entries in a fixed order: the
 * app's own saved-status folder, then the internal storage root and its scanned folders, then the
 * SD card's scanned folders and root, then either hidden no-media folders or a statuses folder,
 * depending on a preference. Each stage sits in its own try block, so a failing stage drops only
 * its own entries. Root and status-folder entries modified after the stored last-open time get a
 * "New" tag.
 */
package app.storage.loader;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import e.z.FileHelpers;

import app.media.model.FileScanner;
import com.media.player.filter.VideoFileFilter;
import app.media.model.VideoFolderInfo;
import app.ui.PreferenceHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaFolderLoader {
    public Application application;

    /**
     * Must be assigned before a FolderLoadTask finishes, because onPostExecute calls its
     * folderListener without a null check.
     */
    public VideoFolderViewModel callback;
    public Uri contentUri;
    public MediaFolderLoader(Application application) {
        this.contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        this.application = application;
    }


    public class FolderLoadTask extends AsyncTask<Void, Void, List<VideoFolderInfo>> {

        /**
         * Time stored under LASTOPENTIME; at zero or below no entry is tagged, otherwise any root
         * or status entry modified after it is tagged "New".
         */
        public long lastOpenTime;
        public Context context;
        public final String[] projection = {
                "bucket_id",
                "bucket_display_name",
                "datetaken",
                "date_modified",
                "_data",
                "count(1)",

        };

        public FolderLoadTask(Application application) {
            context = application;
        }

        @Override
        public List<VideoFolderInfo> doInBackground(Void... voids) {
            // Read before any entry is built, because loadFolders, the SD card stage and
            // findStatusFolder all compare against it.
            this.lastOpenTime = PreferenceHelper.loadLong(context, "LASTOPENTIME");

            List<VideoFolderInfo> mediaFolders = new ArrayList<>();

            VideoFolderInfo statusesFolderVideo = null;

            try {
                // The statuses_videos folder sits in the app-specific Movies directory; mkdirs
                // creates it on the first load and leaves an existing one as is.
                File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "statuses_videos");
                file.mkdirs();

                if (file.exists() && file.isDirectory()){

                    File[] files = file.listFiles(new VideoFileFilter());
                    // The folder is listed only when it directly holds at least one file accepted
                    // by VideoFileFilter; fileCount stores that count as text, so 3 files gives
                    // "3".
                    if (files != null && files.length > 0){

                        VideoFolderInfo mediaFolderInfo = new VideoFolderInfo();
                        mediaFolderInfo.fileCount = files.length + "";
                        mediaFolderInfo.folderPath = file.getAbsolutePath();

                        long fileSize = file.length();
                        mediaFolderInfo.fileSize = fileSize;
                        mediaFolderInfo.folderName = "Saved status videos";
                        mediaFolderInfo.lastModified = file.lastModified();
                        statusesFolderVideo = mediaFolderInfo;

                    }
                }
            }catch (Exception ignored){
            }

            // Added first, and later insertions never go below index 1, so when present this entry
            // stays at index 0.
            if (statusesFolderVideo != null)
            mediaFolders.add( statusesFolderVideo);

            // loadFolders returns the internal storage root entry, if any, followed by the folders
            // scanned beneath it.
            List<VideoFolderInfo> videoFolderInfos = loadFolders();
            mediaFolders.addAll(videoFolderInfos);


            try {
                // A null root skips this whole stage; an empty one still reaches scanFolders but
                // not the root entry below.
                final String root = FileHelpers.getSdCardPath(context);
                if (root != null) {
                    List<VideoFolderInfo> videoFolders = FileScanner.scanFolders(context, root);
                    if (videoFolders != null && videoFolders.size() > 0) {
                        mediaFolders.addAll(videoFolders);
                }
            }

                if (!TextUtils.isEmpty(root)) {
                    File f = new File(root);
                    if (f.exists()) {


                        // A root whose name starts with a dot gets no entry of its own.
                        if (!f.getName().startsWith(".")) {

                            String[] items = f.list(new VideoFileFilter());
                            if (items != null && items.length > 0) {
                                // With [saved statuses, Internal storage, ...] this entry is
                                // inserted at index 1, between the two; with no saved-status entry
                                // it lands right after Internal storage instead.
                                VideoFolderInfo mediaFolderInfo = new VideoFolderInfo();
                                mediaFolderInfo.fileCount = f.list(new VideoFileFilter()).length + "";
                                mediaFolderInfo.folderName = "External storage";
                                mediaFolderInfo.folderPath = f.getPath();
                                mediaFolderInfo.lastModified = f.lastModified();
                                mediaFolderInfo.fileSize = f.length();
                                if (lastOpenTime > 0 && mediaFolderInfo.lastModified > lastOpenTime) {
                                    mediaFolderInfo.tag = "New";
            }
            
                                // Index 1 puts this entry right after the first entry, or first
                                // in an empty list.
                                mediaFolders.add(Math.min(1, mediaFolders.size()), mediaFolderInfo);

        }
                        }
                    }
                }
    }catch (Exception e){
            }



            // The show_hiddenfiles preference, false by default, picks between appending every
            // no-media folder FileScanner finds and appending only the folder from
            // findStatusFolder.
            boolean showHiddenVideoFolder = PreferenceHelper.loadBooleanWithDefault(context, "show_hiddenfiles",false);
            VideoFolderInfo statusFolderVideo = null;
            try{
                if (showHiddenVideoFolder){

                    List<VideoFolderInfo> videoFolders = FileScanner.getNoMediaFolders(context);
                    if (videoFolders != null && videoFolders.size() > 0) {
                        mediaFolders.addAll( videoFolders );
                    }
                }else {

                    /***
                     ///whatsapp
                     **/
                    statusFolderVideo = findStatusFolder();
                    if (statusFolderVideo != null)
                    mediaFolders.add(  statusFolderVideo );
                }
            }

            catch (Exception ignored ){
            }

            // No sorting happens here; entries keep the order the stages added them.
            return mediaFolders;
        }

        @Override
        public void onPostExecute(List<VideoFolderInfo> folders) {
            super.onPostExecute(folders);
            // Runs on the main thread and passes on the very list built in doInBackground.
            callback.folderListener.onFoldersLoaded(folders);
        }

        /**
         * Builds one entry for a fixed hidden .Statuses folder under the external storage root. It
         * returns null when the folder is missing, is not a directory, holds no accepted video
         * files, or any step throws. The entry is named after the folder itself and can carry the
         * "New" tag.
         */
        public VideoFolderInfo findStatusFolder( ){
            VideoFolderInfo statusFolderVideo = null;
            try {
                String path =  Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses";
                File statusesDirectory = new File(path);

                if (statusesDirectory.exists() && statusesDirectory.isDirectory()){

                    File[] files = statusesDirectory.listFiles(new VideoFileFilter());
                    if (files != null && files.length > 0){

                        VideoFolderInfo mediaFolderInfo = new VideoFolderInfo();
                        mediaFolderInfo.fileCount = files.length + "";
                        mediaFolderInfo.folderPath = statusesDirectory.getAbsolutePath();

                        long fileSize = statusesDirectory.length();
                        mediaFolderInfo.fileSize = fileSize;
                        mediaFolderInfo.folderName = statusesDirectory.getName();
                        mediaFolderInfo.lastModified = statusesDirectory.lastModified();
                        if (this.lastOpenTime > 0 && mediaFolderInfo.lastModified > lastOpenTime) {
                            mediaFolderInfo.tag = "New";
            }

                        statusFolderVideo = mediaFolderInfo;

            }
        }
            }catch (Exception ignored){
            }

            return statusFolderVideo;
        }

        /**
         * Returns the folders FileScanner finds under the primary external storage root. When the
         * root directly holds video files, an "Internal storage" entry for the root is inserted at
         * index 0, ahead of its subfolders. The scan has its own try block, so a failed scan still
         * lets the root entry be built; if anything else throws, whatever was gathered so far is
         * returned.
         */
        public final List<VideoFolderInfo> loadFolders() {

            ArrayList<VideoFolderInfo> arrayList = new ArrayList<>();

            try {
                File storageDir = Environment.getExternalStorageDirectory();
                try {

                    List<VideoFolderInfo> videoFolders = FileScanner.scanFolders(context, storageDir.getPath());
                    if (videoFolders != null && videoFolders.size() > 0) {
                        arrayList.addAll( videoFolders );

        }
    }catch (Exception e){

    }
                if (storageDir != null && !storageDir.getName().startsWith(".")) {

                    String[] items = storageDir.list(new VideoFileFilter());
                    if (items != null && items.length > 0) {
                        VideoFolderInfo mediaFolderInfo = new VideoFolderInfo();
                        mediaFolderInfo.fileCount = storageDir.list(new VideoFileFilter()).length + "";
                        mediaFolderInfo.folderName = "Internal storage";
                        mediaFolderInfo.folderPath = storageDir.getPath();
                        mediaFolderInfo.lastModified = storageDir.lastModified();
                        mediaFolderInfo.fileSize = storageDir.length();


                        if (lastOpenTime > 0 && mediaFolderInfo.lastModified > lastOpenTime) {
                            mediaFolderInfo.tag = "New";

        }
                        arrayList.add(0, mediaFolderInfo);

    }

            }
            } catch (Exception e1){
            }
            return arrayList;
        }

    }


    public interface FoldersLoadedListener {
        void onFoldersLoaded(List<VideoFolderInfo> folders);
    }
}
