package app.video.core.player;

/**
 * What the screens that play videos hold their player by.
 */
public abstract class PlayerBase {
}
