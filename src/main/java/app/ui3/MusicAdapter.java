package app.ui3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrito.xvideoplayer.musicplayer.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import app.common.view.helper.LogBuilder;
import app.listener.ItemClickListener;
import app.model.SongDetail;

/**
 * A grid of the home's albums, artists or playlists: each item's title under its artwork (the
 * item's album holds the artwork's Uri), and a tap goes to the listener.
 */
public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.ViewHolder> {
    public final List<SongDetail> items;
    public final ItemClickListener listener;

    public MusicAdapter(List<SongDetail> items, ItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;

        public ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            title = view.findViewById(R.id.title);
            view.setOnClickListener(v -> listener.onItemClick(v, getAdapterPosition()));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LogBuilder.inflate(parent, R.layout.music_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.title.setText(items.get(position).title);
        ImageLoader.getInstance().displayImage(items.get(position).album, holder.image, new ImageLoadListener(this, holder));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
