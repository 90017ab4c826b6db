/*
 * Handles the share action of a video's bottom sheet. When the adapter's callback is an
 * AppCompatActivity and the list still reaches the captured position, it passes that video to
 * shareVideo, and then it always closes the sheet.
 */
package app.storage.loader;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class ShareClickListener implements View.OnClickListener {
        public final VideoAdapter adapter;
        public final int position;

        public ShareClickListener(VideoAdapter videoAdapter, int position) {
            this.adapter = videoAdapter;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if(adapter.callback != null && adapter.callback instanceof AppCompatActivity && adapter.videoList != null && adapter.videoList.size() > position){
                adapter.shareVideo((AppCompatActivity)adapter.callback,adapter.videoList.get(position));
            }
            adapter.dismissBottomSheet();
        }
    }
