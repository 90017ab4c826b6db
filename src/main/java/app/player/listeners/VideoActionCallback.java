package app.player.listeners;

/**
 * Single callback fired when a player action happens; it carries no data about which action.
 */
public interface VideoActionCallback {
    void onTriggered();
}
