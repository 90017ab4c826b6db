/*
 * Lets the user reorder the section tabs by dragging rows in a dialog list. onCreateDialog reads
 * the titles as a JSON string array from AppConfig, hands them to SectionAdapter, and wires an
 * ItemTouchHelper whose drags arrive at onItemMove. Each move swaps two list entries, writes the
 * whole order back through AppHelper.saveTabTitles and marks orderChanged. When the dialog is
 * dismissed, the DismissListener is told only if some move really changed positions, so callers
 * react once instead of on every step.
 */
package app.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.galrito.xvideoplayer.musicplayer.R;

import androidx.recyclerview.widget.ItemTouchHelper;

import app.media.music.player.util.AppConfig;
import app.util.touch.DragStartListener;
import app.util.touch.ItemTouchAdapter;
import app.util.touch.ItemTouchHelperCallback;
import app.util.touch.ItemTouchViewHolder;
import common.helper.AppHelper;
import app.common.view.helper.LogBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class CustomizeSectionDialog extends DialogFragment implements DragStartListener {
    /**
     * Created in onCreateDialog; the handle's touch listener and onStartDrag both depend on it, so
     * no drag can start before the dialog is built.
     */
    public ItemTouchHelper itemTouchHelper;
    /**
     * Set true by any real move and never cleared here, so it covers the whole life of the dialog.
     */
    public boolean orderChanged;
    public RecyclerView recyclerView;
    /**
     * Working copy of the tab order, which the adapter uses for binding, counting and swapping.
     */
    public ArrayList<String> titles;
    /**
     * Optional; when it is null, dismissing the dialog notifies no one.
     */
    public DismissListener dismissListener;

    /**
     * Inflated layout of the whole dialog; its background also serves as the drag highlight.
     */
    public View rootView;

    public interface DismissListener {
        void onOrderChanged();
    }

    /**
     * Holds no data of its own and works on the dialog's titles list, so any change to that list
     * must be followed by a notify call.
     */
    public class SectionAdapter extends RecyclerView.Adapter implements ItemTouchAdapter {

        public class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder {
            public CardView cardView;
            public ImageView dragHandle;
            public TextView titleView;
            public TextView artistView;

            public ItemViewHolder(View view) {
                super(view);
                this.titleView = view.findViewById(R.id.queue_song_title);
                this.artistView = view.findViewById(R.id.song_artist);
                // The artist line of the shared row layout is hidden, leaving only the title.
                this.artistView.setVisibility(View.GONE);
                this.dragHandle = view.findViewById(R.id.drag_handle);
                this.cardView = view.findViewById(R.id.background);
                // Touching the handle starts dragging this row
                this.dragHandle.setOnTouchListener((v, event) -> {
                    // Dragging starts as soon as the handle is pressed; returning false lets the
                    // event continue.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        CustomizeSectionDialog.this.itemTouchHelper.startDrag(this);
                    }
                    return false;
                });
            }

            @Override
            public void onItemSelected() {
                // Highlights the dialog's whole root view, not only the held row, while a drag is
                // in progress.
                CustomizeSectionDialog.this.rootView.setBackgroundColor(Color.LTGRAY);
            }

            @Override
            public void onItemClear() {
                // Puts the root view's background back once the row is released.
                CustomizeSectionDialog.this.rootView.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        public SectionAdapter() {
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((ItemViewHolder) holder).titleView.setText(CustomizeSectionDialog.this.titles.get(position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Reuses the queue drawer row layout; only its title and drag handle stay visible.
            return new ItemViewHolder(LogBuilder.inflate(parent, R.layout.queue_drawer_list_layout, parent, false));
        }

        @Override
        public int getItemCount() {
            return CustomizeSectionDialog.this.titles.size();
        }

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            // Each reported move swaps just the two positions: moving from 0 to 1 in [A, B, C]
            // gives [B, A, C].
            Collections.swap(CustomizeSectionDialog.this.titles, fromPosition, toPosition);
            String[] titles = new String[CustomizeSectionDialog.this.titles.size()];
            CustomizeSectionDialog.this.titles.toArray(titles);
            // The order is saved on every step rather than on dismiss, so the stored order is
            // current even if OK is never pressed.
            AppHelper.saveTabTitles(titles);
            notifyItemMoved(fromPosition, toPosition);
            // A move onto the same position leaves the order as it was, so it does not count as a
            // change.
            if (fromPosition != toPosition) {
                CustomizeSectionDialog.this.orderChanged = true;
            }
            return false;
        }

        @Override
        public void onItemDismiss(int position) {
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        this.rootView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_cusotmize_section, null);
        String savedTitles = AppConfig.getInstance().getString(AppConfig.Key.TITLES);
        // The stored value must be a JSON array of strings; for example ["A","B"] yields two rows
        // in that order.
        this.titles = new ArrayList<>(Arrays.asList(new Gson().fromJson(savedTitles, String[].class)));
        this.recyclerView = this.rootView.findViewById(R.id.recycler_view);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        SectionAdapter adapter = new SectionAdapter();
        this.recyclerView.setAdapter(adapter);
        // The touch helper must be attached to the recycler before rows can be dragged.
        // Sections are only reordered, never swiped away.
        this.itemTouchHelper = new ItemTouchHelper(new ItemTouchHelperCallback(adapter, false));
        this.itemTouchHelper.attachToRecyclerView(this.recyclerView);
        builder.setView(this.rootView);
        // OK only dismisses, because saving already happened during the drags.
        builder.setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss());
        builder.setTitle(R.string.arrage_tabs);
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Skipped when nothing moved, so opening and closing the dialog without changes fires no
        // callback.
        if (this.dismissListener != null && this.orderChanged) {
            this.dismissListener.onOrderChanged();
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Same drag start as the handle's own touch listener, for callers that go through the
        // DragStartListener interface.
        this.itemTouchHelper.startDrag(viewHolder);
    }
}
