/*
 * Exports the selected videos when the dialog's button is pressed. It gathers them by their
 * positions in the adapter's list, makes sure a statuses_videos folder exists in the app's
 * external movies directory, and starts SaveToWatchLaterTask with that folder as its target.
 */
package app.storage.loader;

import android.os.AsyncTask;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.media.model.VideoFileInfo;
import app.action.SaveToWatchLaterTask;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.util.ArrayList;

public class ExportActionListener implements MaterialDialog.SingleButtonCallback {
    public final VideoListFragment fragment;

    public ExportActionListener(VideoListFragment videoListFragment) {
        this.fragment = videoListFragment;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        if (fragment.selectedItems != null && fragment.selectedItems.size() > 0) {
            ArrayList<VideoFileInfo> videos = new ArrayList<>();
            for (int i = 0; i < fragment.selectedItems.size(); i++) {
                videos.add(fragment.adapter.videoList.get(fragment.selectedItems.keyAt(i)));
            }

            FragmentActivity activity = fragment.getActivity();

            File destination = new File(fragment.getContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES), "statuses_videos");
            // mkdirs returns false when the folder already exists, and its result is not checked
            // here.
            destination.mkdirs();

            SaveToWatchLaterTask exportVideosTask = new SaveToWatchLaterTask(activity, destination.getPath(), videos, fragment);
            // The thread-pool executor lets this export run alongside other AsyncTasks instead of
            // waiting behind them on the serial executor.
            exportVideosTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
