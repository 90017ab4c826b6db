package app.listener;

import android.view.View;

/**
 * Give a callback if you click an item
 */
public interface ItemClickListener {

    /**
     * @param v Which view clicked
     * @param position Which index of item is
     */
    void onItemClick(View v, int position);

}
