/*
 * Deletes the videos selected in the fragment when the dialog's button is pressed. Each selected
 * position is looked up in a copy of the adapter's list. The video is deleted through the adapter
 * and dropped from that copy and from the view model's list, and its path is queued for a media
 * scan. Afterwards the selection mode ends, the copy becomes the adapter's list, the fragment's
 * listener is told and a toast reports the count.
 */
package app.storage.loader;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.media.scan.MediaScanner;
import app.media.model.VideoFileInfo;
import app.toast.ToastUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

public class DeleteActionListener implements MaterialDialog.SingleButtonCallback {
    public final VideoListFragment fragment;

    public DeleteActionListener(VideoListFragment videoListFragment) {
        this.fragment = videoListFragment;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        // Keys of selectedItems are positions in the list that the adapter shows.
        if (fragment.selectedItems != null && fragment.selectedItems.size() > 0) {
            LinkedList<VideoFileInfo> shown = new LinkedList<>(fragment.adapter.videoList);
            ArrayList<Integer> selectedVids = new ArrayList<>();
            for (int i = 0; i < fragment.selectedItems.size(); i++) {
                selectedVids.add(fragment.selectedItems.keyAt(i));
            }
            int oldSize = selectedVids.size();
            // Positions are handled from highest to lowest so that removing one from shown never
            // shifts a position still waiting. With 2 and 5 selected, removing 5 first leaves
            // index 2 pointing at the same video.
            Collections.sort(selectedVids);
            Collections.reverse(selectedVids);
            /* Delete selected items */
            int max = shown.size();
            MediaScanner mediaScanner = new MediaScanner(fragment.getContext());
            for (int i = 0; i < oldSize; i++) {
                try {
                    int entryIndex = (selectedVids.get(i));
                    // max is the size before any removal; a position that still fails throws
                    // IndexOutOfBoundsException, which the catch below skips.
                    if (entryIndex < max) {
                        VideoFileInfo entry = shown.get(entryIndex);
                        if (entry != null) {
                            String path = entry.filePath;
                            fragment.adapter.deleteVideoFile(entry);
                            shown.remove(entryIndex);
                            fragment.viewModel.videoList.remove(entry);
                            if (!TextUtils.isEmpty(path)) {
                                // Only entries with a non-empty path are queued, and scanNext is
                                // called after each one is added.
                                mediaScanner.queue.add(new String[]{path});
                                mediaScanner.scanNext();
                            }
                        }
                    }
                } catch (IndexOutOfBoundsException e) {
                }
            }
            if (fragment.actionMode != null) {
                fragment.actionMode.finish();
            }
            fragment.adapter.setVideos(shown);
            if (fragment.listener != null) {
                fragment.listener.onVideoListChanged();
            }
            // oldSize is the number of selected positions, so skipped entries are still counted in
            // the message.
            ToastUtils.success(fragment.getContext(), oldSize + " video(s) have been deleted successfully.", Toast.LENGTH_SHORT, true).show();
        }
    }
}
