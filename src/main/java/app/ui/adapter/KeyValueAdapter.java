/*
 * Shows a list of key/value string pairs in a RecyclerView, one row per pair, with the key and the
 * value in the two text views of the key_value_list_item layout.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrito.xvideoplayer.musicplayer.R;

import app.ui.StringPair;

import java.util.ArrayList;

public class KeyValueAdapter extends RecyclerView.Adapter<KeyValueAdapter.KeyValueHolder> {

    /**
     * The caller's list itself, not a copy; after the caller changes it, the adapter must be
     * notified before the rows update.
     */
    public final ArrayList<StringPair> items;

    public KeyValueAdapter(ArrayList<StringPair> items) {
        this.items = items;
}

    @Override
    public void onBindViewHolder(KeyValueHolder holder, int position) {
        holder.keyText.setText(items.get(position).key);
        holder.valueText.setText(items.get(position).value);
    }

    //Here we use our layout file for displaying an item in our list
    @Override
    public KeyValueHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new KeyValueHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.key_value_list_item,parent,false));
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the two text views once per inflated row, so binding does no view lookups.
     */
    public static class KeyValueHolder extends RecyclerView.ViewHolder {
        public TextView keyText;
        public TextView valueText;
        public KeyValueHolder(View itemView) {
            super(itemView);

            keyText =  itemView.findViewById(R.id.keytextid);
            valueText =  itemView.findViewById(R.id.valuetextid);
        }

}
}
