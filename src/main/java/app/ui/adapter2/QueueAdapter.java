/*
 * RecyclerView adapter for the play queue on the now-playing screen, with tap-to-play,
 * drag-to-reorder and swipe-to-remove through the item-touch interfaces. When the music service is
 * bound, edits go to the service's song list and current index; otherwise they go to the queue
 * stored through the application's database holder. The adapter's songs list supplies titles when
 * binding and is the list handed to the song controller on a tap. A visualizer marks the row whose
 * title matches the current song.
 */
package app.ui.adapter2;

import androidx.core.content.ContextCompat;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.galrito.xvideoplayer.musicplayer.AllViews.MusicVisualizer;
import com.galrito.xvideoplayer.musicplayer.CurrentPlaying.CurrentSongPlayingActivity;
import com.galrito.xvideoplayer.musicplayer.MusicApplication;
import com.galrito.xvideoplayer.musicplayer.R;
import com.galrito.xvideoplayer.musicplayer.Services.Music_Player_Service;

import app.common.view.helper.LogBuilder;
import app.model.Song;
import app.util.touch.DragStartListener;
import app.util.touch.ItemTouchAdapter;
import app.util.touch.ItemTouchViewHolder;
import app.media.music.player.util.AppConfig;
import app.music.player.core.util.SectionTitleProvider;

import java.util.ArrayList;
import java.util.Collections;

public class QueueAdapter extends RecyclerView.Adapter implements ItemTouchAdapter, SectionTitleProvider {

    public CurrentSongPlayingActivity activity;
    public MusicApplication app;
    public ArrayList<Song> songs;
    /**
     * Holds the title of the row most recently bound, overwritten on every bind.
     */
    public String currentSongId;
    public DragStartListener dragListener;

    public QueueAdapter(CurrentSongPlayingActivity activity, ArrayList<Song> songs, DragStartListener dragListener) {
        this.songs = songs;
        this.activity = activity;
        this.dragListener = dragListener;
        app = (MusicApplication) activity.getApplicationContext();
    }

    @Override
    public String getSectionTitle(int position) {
        String sectionName;
        try {
            // The section letter is the title's first character; an empty or null title, or a
            // position out of range, throws and falls back to "-".
            sectionName = String.valueOf(songs.get(position).title.charAt(0));
        } catch (Exception e) {
            sectionName = "-";
            e.printStackTrace();
        }
        return sectionName;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LogBuilder.inflate(parent, R.layout.queue_drawer_list_layout, parent, false);
        return new QueueViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        QueueViewHolder viewHolder = (QueueViewHolder) holder;
        currentSongId = songs.get(position).title;
        if (app.serviceBound) {
            // Titles are compared ignoring case, so songs with equal titles all show the
            // visualizer.
            if ((app.musicService.settings.currentSongId).equalsIgnoreCase(currentSongId)) {
                viewHolder.visualizer.setVisibility(View.VISIBLE);
            } else {
                viewHolder.visualizer.setVisibility(View.INVISIBLE);
            }
        } else {
            // Unbound, the current song is found through the position saved in settings,
            // defaulting to 0. That position indexes this adapter's list, so it must be within its
            // size.
            int savedPosition = AppConfig.getInstance().getInt(AppConfig.SettingsKeys.CURRENT_SONG_POSITION, 0);
            if ((songs.get(savedPosition).title).equalsIgnoreCase(currentSongId)) {
                viewHolder.visualizer.setVisibility(View.VISIBLE);
            } else {
                viewHolder.visualizer.setVisibility(View.INVISIBLE);
            }
        }
        viewHolder.titleText.setText(songs.get(position).title);
        viewHolder.artistText.setText(songs.get(position).albumName);
    }

    @Override
    public int getItemCount() {
        return songs == null ? 0 : songs.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {

        if (app.serviceBound) {
            // Collections.swap exchanges the two entries, which matches a move only when the two
            // positions are adjacent.
            Collections.swap(app.musicService.songList, fromPosition, toPosition);
            // adjust index
            if (fromPosition == app.musicService.currentIndex) {
                app.musicService.currentIndex = toPosition;
            } else if (fromPosition > app.musicService.currentIndex && toPosition <= app.musicService.currentIndex) {
                app.musicService.currentIndex++;
            } else if (fromPosition < app.musicService.currentIndex && toPosition >= app.musicService.currentIndex) {
                app.musicService.currentIndex--;
            }
        } else {
            // Unbound, the stored queue is read, swapped and written back on every move callback.
            ArrayList<Song> queue = app.getDatabaseHolder().getQueueSongs();
            Collections.swap(queue, fromPosition, toPosition);
            app.getDatabaseHolder().saveQueueSongs(queue);
        }
        notifyItemMoved(fromPosition, toPosition);
        return false;
    }

    @Override
    public void onItemDismiss(int position) {
        if (app.serviceBound) {
            // Removing the only song clears the service's list, resets the index, stops the
            // service and closes the screen.
            if (app.musicService.songList.size() == 1) {
                // musicService is already used on the line above, so this null check can't
                // prevent an exception there.
                if (app.musicService != null) {
                    app.musicService.songList.clear();
                    app.musicService.currentIndex = 0;
                    app.musicService.stopSelf();
                    activity.finish();
                }
            } else {
                // The playing song is stopped before removal, and the index drops by one: removing
                // index 2 while 2 plays leaves 1, and removing 0 leaves -1.
                if (position == app.musicService.currentIndex) {
                    app.musicService.stopCurrent();
                    app.musicService.songList.remove(position);
                    app.musicService.currentIndex--;
                } else if (position < app.musicService.currentIndex) {
                    app.musicService.songList.remove(position);
                    app.musicService.currentIndex--;
                } else {
                    app.musicService.songList.remove(position);
                }
            }
        } else {
            ArrayList<Song> queue = app.getDatabaseHolder().getQueueSongs();
            queue.remove(position);
            app.getDatabaseHolder().saveQueueSongs(queue);
            // Emptying the stored queue closes the screen.
            if (queue.size() == 0) {
                activity.finish();
            }
        }
        // The full refresh after the removal notice rebinds every row, which recomputes which
        // visualizer is shown.
        notifyItemRangeRemoved(position, 1);
        notifyDataSetChanged();
    }

    public class QueueViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder {

        public TextView titleText;
        public TextView artistText;
        public ImageView dragHandle;
        public MusicVisualizer visualizer;
        public CardView background;

        public QueueViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.queue_song_title);
            artistText = view.findViewById(R.id.song_artist);
            dragHandle = view.findViewById(R.id.drag_handle);
            visualizer = view.findViewById(R.id.visualizer);
            background = view.findViewById(R.id.background);
            // A drag starts as soon as the handle is pressed (ACTION_DOWN); returning false leaves
            // the touch event unconsumed.
            dragHandle.setOnTouchListener((v, event) -> {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    dragListener.onStartDrag(this);
                }
                return false;
            });
            // The visualizer color is set once when the holder is created, so rows already built
            // keep their color if the service binds later.
            if (app.serviceBound) {
                visualizer.setColor(app.musicService.settings.accentColor);
            } else {
                visualizer.setColor(ContextCompat.getColor(MusicApplication.appContext, R.color.pink));
            }
            view.setOnClickListener(v -> {
                if (app.serviceBound) {
                    // Playback starts at the tapped position, and onBackPressed then leaves the
                    // queue screen in both cases.
                    app.musicService.playSongAt(getAdapterPosition());
                } else {
                    app.songController.play(songs, getAdapterPosition());
                }
                activity.onBackPressed();
            });
        }

        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
