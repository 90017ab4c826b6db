/*
 * Shows the playback queue in a bottom sheet that opens fully expanded, with drag-to-reorder
 * through an item touch helper, a fast scroller and an overflow menu. The list is backed by the
 * current activity's queue songs. The menu either clears the queue and stops the music service, or
 * opens a dialog that saves the queue as a playlist. Everything is built in setupDialog, which
 * also scrolls to the current song. The sheet also acts as the drag-start listener that the
 * adapter calls to begin a drag.
 */
package app.ui.sheets;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.galrito.xvideoplayer.musicplayer.AllViews.FastScroller;
import com.galrito.xvideoplayer.musicplayer.CurrentPlaying.CurrentSongPlayingActivity;
import com.galrito.xvideoplayer.musicplayer.MusicApplication;
import com.galrito.xvideoplayer.musicplayer.R;

import androidx.appcompat.widget.PopupMenu;

import app.media.music.player.util.AppConfig;
import app.media.music.player.util.AppConfig.SettingsKeys;
import app.music.player.core.util.AppUtils;
import app.util.touch.DragStartListener;
import app.util.touch.ItemTouchHelperCallback;
import app.ui.adapter2.QueueAdapter;

public class QueueBottomSheet extends BottomSheetDialogFragment implements DragStartListener  {
    public Context context;
    public ImageButton backButton;
    public ImageButton overflowButton;
    public View contentView;
    public RecyclerView queueList;
    public FastScroller fastScroller;
    public MusicApplication app;
    public QueueAdapter adapter;
    public ItemTouchHelper itemTouchHelper;

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        // The layout is inflated with no parent and only later set as the dialog's content, after
        // which its parent container's background is made transparent.
        contentView = getActivity().getLayoutInflater().inflate(R.layout.layout_bottomsheet_queue, null, false);

        context = getActivity().getApplicationContext();
        // The application context is cast to MusicApplication to reach the music service and its
        // serviceBound flag.
        app = (MusicApplication) getActivity().getApplicationContext();

        setHasOptionsMenu(true);


        queueList = contentView.findViewById(R.id.recyclerView);
        fastScroller = contentView.findViewById(R.id.fast_scroller);

        queueList.setLayoutManager(new LinearLayoutManager(context));

        backButton = contentView.findViewById(R.id.image_back_button);
        overflowButton = contentView.findViewById(R.id.image_button_overflow);

        backButton.setOnClickListener(view -> dismiss());

        // When the dialog is shown, the behavior of its design_bottom_sheet container is set to
        // the expanded state.
        dialog.setOnShowListener(dialog1 -> {
            BottomSheetDialog d = (BottomSheetDialog) dialog1;
            BottomSheetBehavior
                    .from(d.findViewById(R.id.design_bottom_sheet))
                    .setState(BottomSheetBehavior.STATE_EXPANDED);
        });

        overflowButton.setOnClickListener(v -> {
            PopupMenu popupMenu = new PopupMenu(getActivity(), v);

            popupMenu.inflate(R.menu.menu_playlist);
            popupMenu.setOnMenuItemClickListener(item -> {
                // Clearing empties the service's song list, resets its index to 0, stops the
                // service, zeroes the stored song position and both seek durations, then finishes
                // the hosting activity.
                if(item.getItemId()==R.id.menu_clear){
                    app.musicService.songList.clear();
                    app.musicService.currentIndex = 0;
                    app.musicService.stopSelf();
                    AppConfig.getInstance().putInt(SettingsKeys.CURRENT_SONG_POSITION, 0);
                    AppConfig.getInstance().putInt(SettingsKeys.SONG_CURRENT_SEEK_DURATION, 0);
                    AppConfig.getInstance().putInt(SettingsKeys.SONG_TOTAL_SEEK_DURATION, 0);
                    getActivity().finish();
                }
                else if(item.getItemId()==R.id.menu_save){
                    // The save dialog receives the ids of the service's current song list under
                    // the PLAYLIST_IDS key.
                    SavePlaylistDialog fragment = new SavePlaylistDialog();
                    Bundle args = new Bundle();
                    args.putLongArray("PLAYLIST_IDS", AppUtils.getSongIds(app.musicService.songList));
                    fragment.setArguments(args);
                    fragment.show(getActivity().getSupportFragmentManager(), "FRAGMENT_TAG");
                }
                // Returning false reports the menu click as not consumed, for both items and any
                // other.
                return false;
            });
            // show the popup; it needs an anchor view
            popupMenu.show();
        });

        // The hosting activity must be a CurrentSongPlayingActivity; the adapter gets that
        // activity's queueSongs list and this sheet as its drag-start listener.
        adapter = new QueueAdapter((CurrentSongPlayingActivity) getActivity(), ((CurrentSongPlayingActivity) getActivity()).queueSongs, this);
        queueList.setAdapter(adapter);

        // The callback wraps the adapter so the helper's gestures reach it, and attaching binds
        // the helper to the queue list.
        ItemTouchHelperCallback callback = new ItemTouchHelperCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(queueList);
        fastScroller.setRecyclerView(queueList);

        // With the service bound, the list scrolls to the service's current index; otherwise it
        // uses the position stored in AppConfig, defaulting to 0.
        if(app.serviceBound){
            queueList.getLayoutManager().scrollToPosition(app.musicService.currentIndex);
        }else{
            int position = AppConfig.getInstance().getInt(SettingsKeys.CURRENT_SONG_POSITION, 0);
            queueList.getLayoutManager().scrollToPosition(position);
        }

        dialog.setContentView(contentView);
        ((View) contentView.getParent())
                .setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Starts a drag of the given row through the attached helper; itemTouchHelper is assigned only
     * in setupDialog, so this must be called after it.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }
}
