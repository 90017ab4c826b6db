package app.util.touch;

/**
 * A row told when its drag starts and ends.
 */
public interface ItemTouchViewHolder {
    void onItemSelected();

    void onItemClear();
}
