package app.player.listeners;

/**
 * Hides the player's controls.
 */
public interface VideoActionCallback {
    void hideControls();
}
