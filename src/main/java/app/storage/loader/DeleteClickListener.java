/*
 * Handles the delete action of a video's bottom sheet for the position captured when the sheet
 * opened. When the adapter's showDeleteDialog is set it asks through confirmDelete, and otherwise
 * it calls removeVideo at once. Positions no longer in the list are skipped, and the sheet is
 * closed either way.
 */
package app.storage.loader;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class DeleteClickListener implements View.OnClickListener {
        public final VideoAdapter adapter;
        public final int position;

        public DeleteClickListener(VideoAdapter adp, int pos) {
            adapter = adp;
            position = pos;
        }
        @Override
        public void onClick(View view) {

            if(adapter.showDeleteDialog){
                if(position > -1 && adapter.videoList != null && position < adapter.videoList.size()) {
                    adapter.confirmDelete((AppCompatActivity)adapter.callback,adapter.videoList.get(position), position);
                }
            }else{
                if(position > -1 && adapter.videoList != null && position < adapter.videoList.size()) {
                    adapter.removeVideo(adapter.videoList.get(position), position);
                }
            }

            adapter.dismissBottomSheet();

        }
    }
