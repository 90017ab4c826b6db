/*
 * RecyclerView adapter that lists search results as grid cells inside the tag editor and lets the
 * user pick one as the new artwork. Binding a cell asks the shared ImageLoader for the result's
 * artwork at a larger size, with an ArtworkLoadListener handling placeholder and padding, and
 * fills in the track and artist names. A click writes a still larger artwork URL into the
 * activity, shows it in the activity's artwork view, flags the artwork as changed, and dismisses
 * the activity's fragment when it is attached.
 */
package app.ui.adapter2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrito.xvideoplayer.musicplayer.MusicTagEditor.TagEditorActivity;
import com.galrito.xvideoplayer.musicplayer.R;

import app.common.view.helper.LogBuilder;
import app.network.model.SearchResponse.SearchResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class GridAdapter extends RecyclerView.Adapter {

    public TagEditorActivity activity;
    public List<SearchResult> items;

    public GridAdapter(TagEditorActivity context, List<SearchResult> items) {
        this.activity = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LogBuilder.inflate(parent, R.layout.grid_view_item, parent, false);
        return new GridViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GridViewHolder viewHolder = (GridViewHolder) holder;
        // The "100x100" size token in the URL is swapped for "300x300" to ask for a bigger image;
        // a URL without that token is loaded unchanged. A new listener tied to this holder is made
        // on every bind.
        ImageLoader.getInstance().displayImage(items.get(position).artworkUrl.replace("100x100", "300x300"), viewHolder.image, new ArtworkLoadListener(this, viewHolder));
        viewHolder.titleText.setText(items.get(position).trackName);
        viewHolder.subText.setText(items.get(position).artistName);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return items == null ? 0 : items.size();
    }

    public class GridViewHolder extends RecyclerView.ViewHolder {

        public TextView subText, titleText;
        public CircleImageView image;
        public RelativeLayout footer;

        public GridViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.gridViewTitleText);
            subText = itemView.findViewById(R.id.gridViewSubText);
            image = itemView.findViewById(R.id.gridViewImage);
            // The overflow button is hidden but keeps its space (INVISIBLE), while the footer
            // below is removed from the layout entirely (GONE).
            itemView.findViewById(R.id.overflow).setVisibility(View.INVISIBLE);

            footer = itemView.findViewById(R.id.linear_layout_footer);
            footer.setVisibility(View.GONE);

            itemView.setOnClickListener(view -> {
                // getAdapterPosition() reads the cell's position at click time. The chained
                // assignment stores the URL on the activity and reuses it locally, with "100x100"
                // turned into "500x500".
                String artworkUrl = activity.artworkUrl = items.get(getAdapterPosition()).artworkUrl.replace("100x100", "500x500");
                ImageLoader.getInstance().displayImage(artworkUrl, activity.artworkView);
                activity.artworkChanged = true;
                // isAdded() keeps dismiss from running on a fragment that is no longer attached.
                if (activity.fragment != null && activity.fragment.isAdded()) {
                    activity.fragment.dismiss();
                }
            });
        }
    }
}
