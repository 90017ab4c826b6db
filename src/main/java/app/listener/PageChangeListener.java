package app.listener;

/**
 * Give a callback if you scroll a pager
 */
public interface PageChangeListener {

    /**
     * @param position Which page is selected
     */
    void onPageSelected(int position);

    /**
     * @param position Which page is scrolled
     */
    void onPageScrolled(int position);

}
