/*
 * RecyclerView adapter for the items of the bottom now-playing bar, each showing a song's title,
 * album name and album art. The song list is a public field that callers assign after
 * construction; until then getItemCount reports zero. Album art comes from the shared ImageLoader
 * through a URI built from the song's album id, with AlbumArtLoadListener handling the result.
 * Clicking any item opens the full now-playing screen through the owning fragment.
 */
package app.ui.adapter2;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrito.xvideoplayer.musicplayer.CurrentPlaying.CurrentSongPlayingActivity;
import com.galrito.xvideoplayer.musicplayer.CurrentPlaying.PlayingBottomBarFragment;
import com.galrito.xvideoplayer.musicplayer.R;

import app.common.view.helper.LogBuilder;
import app.model.Song;
import app.music.player.core.util.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class NowPlayingAdapter extends RecyclerView.Adapter {

    public ArrayList<Song> songs;
    
    public PlayingBottomBarFragment fragment;

    public NowPlayingAdapter(PlayingBottomBarFragment bar) {
        this.fragment=bar;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LogBuilder.inflate(parent, R.layout.now_playing_bottom_item, parent, false);
        return new NowPlayingViewHolder(itemView);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NowPlayingViewHolder viewHolder = (NowPlayingViewHolder) holder;
        // Each bind creates a new listener that writes to this holder's albumArt, so a recycled
        // row gets art for the song now bound.
        ImageLoader.getInstance().displayImage(AppUtils.artworkUri(songs.get(position).albumId).toString(), viewHolder.albumArt, new AlbumArtLoadListener(this, viewHolder));
        viewHolder.albumText.setText(songs.get(position).albumName);
        viewHolder.titleText.setText(songs.get(position).title);
    }

    public int getItemCount() {
        // songs stays null until a caller assigns it, which reads as zero items.
        return songs == null ? 0 : songs.size();
    }

    public class NowPlayingViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView albumText;
        public ImageView albumArt;

        public NowPlayingViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title_text);
            albumText = itemView.findViewById(R.id.album_text);
            albumArt = itemView.findViewById(R.id.album_art);
            itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The intent is built from the fragment's activity and started through the
                    // fragment, so the fragment must be attached when the row is clicked.
                    NowPlayingAdapter.this.fragment.startActivity(new Intent(NowPlayingAdapter.this.fragment.getActivity(), CurrentSongPlayingActivity.class));
                }
            });
        }
    }
}
