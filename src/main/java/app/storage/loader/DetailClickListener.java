/*
 * Handles the details action of a video's bottom sheet. It shows FileHelpers details for the video
 * at the position captured when the sheet opened, using the adapter's callback as the activity,
 * and then closes the sheet.
 */
package app.storage.loader;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import e.z.FileHelpers;

public class DetailClickListener implements View.OnClickListener {
        public final VideoAdapter adapter;
        public final int position;

        public DetailClickListener(VideoAdapter adp, int pos) {
            adapter = adp;
            position = pos;
        }
        @Override
        public void onClick(View view) {

            // A list that shrank since the sheet opened has no item to show.
            if (position > -1 && adapter.videoList != null && position < adapter.videoList.size()) {
                FileHelpers.showDetails((AppCompatActivity)adapter.callback, adapter.videoList.get(position));
            }
            adapter.dismissBottomSheet();

        }
    }
