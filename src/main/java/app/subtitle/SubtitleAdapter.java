/*
 * Shows subtitle search results as a list of radio buttons, one per result, each labeled with its
 * file name. The adapter keeps the selection as a single index. Each bind attaches a click handler
 * that updates this index and tells the list dialog which item is chosen.
 */
package app.subtitle;

import com.masterwok.opensubtitlesandroid.models.OpenSubtitleItem;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.galrito.xvideoplayer.musicplayer.R;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link OpenSubtitleItem}
 */
public class SubtitleAdapter extends RecyclerView.Adapter<SubtitleAdapter.ViewHolder> {
    public final List<OpenSubtitleItem> items;
    public final ItemSelectListener listener;
    /**
     * -1 means no row is selected; any other value is an index into items.
     */
    public int selectedPosition = -1;

    public SubtitleAdapter(List<OpenSubtitleItem> items, ItemSelectListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_subtitleitem, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each row shows the result's file name.
        holder.radioButton.setText(items.get(position).getSubFileName());
        // Rows are recycled, so every bind must set the checked state; otherwise a reused row
        // could keep another row's check mark.
        holder.radioButton.setChecked(selectedPosition == position);
        holder.radioButton.setOnClickListener(new ItemClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final RadioButton radioButton;

        public ViewHolder(View view) {
            super(view);
            // The row layout's root view must itself be the RadioButton for this cast to succeed.
            radioButton = (RadioButton) view;
        }
    }

    public interface ItemSelectListener {
    }
}
