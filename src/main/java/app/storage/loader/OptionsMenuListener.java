/*
 * Dispatches popup menu choices for one video at the position captured when the menu was built.
 * Delete follows the adapter's showDeleteDialog flag, confirming through confirmDelete or removing
 * at once. Detail shows FileHelpers details, and share calls shareVideo only when the callback is
 * an AppCompatActivity. Unlike the bottom sheet listeners, it leaves the sheet open.
 */
package app.storage.loader;

import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import com.galrito.xvideoplayer.musicplayer.R;

import e.z.FileHelpers;

public class OptionsMenuListener implements PopupMenu.OnMenuItemClickListener {
        public final VideoAdapter adapter;
        public final int position;

        public OptionsMenuListener(VideoAdapter videoAdapter, int position) {
            this.adapter = videoAdapter;
            this.position = position;
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {

            if(menuItem.getItemId() == R.id.action_delete){
                if(adapter.showDeleteDialog){
                    if(position > -1 && adapter.videoList != null && position < adapter.videoList.size()) {
                        adapter.confirmDelete((AppCompatActivity)adapter.callback,adapter.videoList.get(position), position);
                    }
                }else{
                    if(position > -1 && adapter.videoList != null && position < adapter.videoList.size()) {
                        adapter.removeVideo(adapter.videoList.get(position), position);
                    }
                }
            }else if (menuItem.getItemId() == R.id.action_detail){
                if(position > -1 && adapter.videoList != null && position < adapter.videoList.size()) {
                    FileHelpers.showDetails((AppCompatActivity)adapter.callback, adapter.videoList.get(position));
                }
            }else if (menuItem.getItemId() == R.id.action_share){
                // Share needs the callback as an activity, because shareVideo starts the chooser
                // from it.
                if(adapter.callback != null && adapter.callback instanceof AppCompatActivity && adapter.videoList != null && adapter.videoList.size() > position){
                    adapter.shareVideo((AppCompatActivity)adapter.callback,adapter.videoList.get(position));
                }
            }
            // Returns false for every item, so the click is never reported as handled.
            return false;
        }
    }
