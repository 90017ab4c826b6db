/*
 * Declares one callback that receives whether something became visible.
 */
package app.player.listeners;

public interface VisibilityCallback {
    void onToggle(boolean isVisible);
}
