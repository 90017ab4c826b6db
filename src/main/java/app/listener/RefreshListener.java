/*
 * Declares one callback with no arguments, raised when a refresh is requested.
 */
package app.listener;

public interface RefreshListener {
    void onRefresh();
}
