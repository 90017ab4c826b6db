package app.util.touch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told when a row's drag handle is pressed.
 */
public interface DragStartListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
