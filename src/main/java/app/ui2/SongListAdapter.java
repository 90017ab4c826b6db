/*
 * RecyclerView adapter for a plain list of songs, each row showing title, album name, a rating
 * when positive, and a formatted time from dateAdded. Tapping a row plays the whole list from that
 * position through the application's song controller and opens the now-playing screen. Tapping the
 * overflow button hands the position to the menu listener instead, when one is set. setSongs
 * replaces the list and redraws every row, and section titles for fast scrolling come from each
 * title's first character.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrito.xvideoplayer.musicplayer.CurrentPlaying.CurrentSongPlayingActivity;
import com.galrito.xvideoplayer.musicplayer.MusicApplication;
import com.galrito.xvideoplayer.musicplayer.R;

import app.common.view.helper.LogBuilder;
import app.listener.ItemClickListener;
import app.model.Song;
import app.music.player.core.util.AppUtils;
import app.music.player.core.util.SectionTitleProvider;

import java.util.ArrayList;

public class SongListAdapter extends RecyclerView.Adapter implements SectionTitleProvider {

    public Context context;
    public ArrayList<Song> songs;
    public ItemClickListener menuListener;
    public MusicApplication app;

    public SongListAdapter(Context context, ArrayList<Song> songs, ItemClickListener menuListener) {
        this.context = context;
        app = (MusicApplication) context.getApplicationContext();
        this.songs = songs;
        this.menuListener = menuListener;
    }

    @Override
    public String getSectionTitle(int position) {
        String sectionName;
        try {
            // An empty or null title, or a position out of range, makes this throw, which yields
            // "-".
            sectionName = String.valueOf(songs.get(position).title.charAt(0));
        } catch (Exception e) {
            sectionName = "-";
            e.printStackTrace();
        }
        return sectionName;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LogBuilder.inflate(parent, R.layout.list_view_sub_browser_item, parent, false);
        return new SongViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SongViewHolder viewHolder = (SongViewHolder) holder;
        viewHolder.titleText.setText(songs.get(position).title);
        viewHolder.subText.setText(songs.get(position).albumName);
        // A rating of zero or less leaves the field blank instead of showing a number.
        viewHolder.trackNumber.setText(songs.get(position).rating > 0 ? LogBuilder.newBuilder("").append(songs.get(position).rating).toString() : "");
        // The length in milliseconds (dateAdded) is divided by 1000 before formatting, so 90000
        // becomes 90.
        viewHolder.rightSubText.setText(AppUtils.formatDuration(context, songs.get(position).dateAdded / 1000));
    }

    @Override
    public int getItemCount() {
        // A null list reads as zero items.
        return songs == null ? 0 : songs.size();
    }

    public void setSongs(ArrayList<Song> songs) {
        this.songs = songs;
        // A full refresh is used because the new list may differ in any row.
        notifyDataSetChanged();
    }

    public class SongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView titleText, subText, rightSubText, trackNumber;
        public ImageView overflowButton;

        public SongViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.listViewTitleText);
            subText = itemView.findViewById(R.id.listViewSubText);
            rightSubText = itemView.findViewById(R.id.listViewRightSubText);
            trackNumber = itemView.findViewById(R.id.listViewTrackNumber);
            overflowButton = itemView.findViewById(R.id.listViewOverflow);
            // The overflow button is forced visible and shares this holder's click handler with
            // the whole row.
            overflowButton.setVisibility(View.VISIBLE);
            overflowButton.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The overflow click reaches the menu listener only when one is set; with no listener
            // it falls through and plays the song like a row click.
            if (view.getId() == R.id.listViewOverflow) {
                if (menuListener != null) {
                    menuListener.onItemClick(view, getAdapterPosition());
                    return;
                }
            }
            // getAdapterPosition() is read at click time, and the whole list is passed along with
            // that position.
            app.songController.play(songs, getAdapterPosition());
            context.startActivity(new Intent(context, CurrentSongPlayingActivity.class));
        }
    }
}
