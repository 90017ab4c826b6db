/*
 * Copies a batch of videos into one folder off the UI thread, then reports the outcome.
 * onPreExecute shows a cancelable progress dialog. doInBackground copies each file and sets the
 * shared failed flag on any error. onPostExecute dismisses the dialog, ends the fragment's action
 * mode, signals that the video list changed and shows a failure or success toast based on that
 * flag. The callback must be a VideoListFragment, since onPostExecute casts it to one.
 */
package app.action;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import e.z.FileHelpers;

import app.media.model.VideoFileInfo;
import app.ui.AppUtils;
import app.dialog.ProgressDialog2;
import app.storage.loader.VideoListFragment;
import app.toast.ToastUtils;

import java.util.ArrayList;

/**
 * Copies each video to a file of the same name inside targetFolder, with a progress dialog shown
 * while this runs.
 */
public class SaveToWatchLaterTask extends AsyncTask<Void, Void, Void> {

    public Activity activity;
    public String targetFolder;
    public ArrayList<VideoFileInfo> videos;
    public TaskListener callback;
    public ProgressDialog2 progressDialog;
    public boolean failed;

    public SaveToWatchLaterTask(Activity activity, String targetFolder, ArrayList<VideoFileInfo> videos,
                                TaskListener callback) {
        this.activity = activity;
        this.targetFolder = targetFolder;
        this.videos = videos;
        this.callback = callback;
    }

    @Override
    public Void doInBackground(Void... voids) {
        String newPath = "";
        for(int i = 0; i < videos.size(); i++) {

            try {

                String currentPath = videos.get(i).filePath;
                // Keeps only the name after the last slash; with no slash, lastIndexOf gives -1
                // and the whole path is kept. Example: "/sdcard/Movies/a.mp4" with targetFolder
                // "/x/Later" becomes "/x/Later/a.mp4".
                newPath = currentPath.substring(currentPath.lastIndexOf("/") + 1);
                newPath = targetFolder + "/" + newPath;
                // A failure on one file is noted, and the loop moves on to the next.
                FileHelpers.copyFile(currentPath, newPath);


            } catch (Exception e) {
                failed = true;
            }
        }

        return null;
    }

    @Override
    public void onPreExecute() {


        // A null or empty list shows no dialog, and errors while showing it are swallowed so
        // copying still starts.
        if (videos != null && videos.size() > 0) {
            try {
                if (AppUtils.isActivityAlive(activity)) {
                    progressDialog = new ProgressDialog2(activity);
                    progressDialog.setCancelable(true);
                    progressDialog.setCanceledOnTouchOutside(true);
                    progressDialog.show();
                }
            } catch (Exception ignored) {
            }
        }
        super.onPreExecute();
    }

    @Override
    public void onPostExecute(Void aVoid) {
        try {
            // Dismisses only a dialog that exists and is still showing on a live activity, because
            // no dialog is created for an empty list.
            if (AppUtils.isActivityAlive(activity) && progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ex) {
        }
        super.onPostExecute(aVoid);

        VideoListFragment fragment = (VideoListFragment) callback;
        if (fragment.actionMode != null) {
            fragment.actionMode.finish();
        }
        fragment.listener.onVideoListChanged();
        if (failed) {
            ToastUtils.error(fragment.getContext(), "Not all selected video(s) could be saved", Toast.LENGTH_SHORT, true).show();
        } else {
            ToastUtils.successQuick(fragment.getContext(), "Selected video(s) saved for watching later").show();
        }
    }
}
