/*
 * Callback that receives each new playback speed chosen in the speed dialog.
 */
package app.settings;

public interface SpeedChangeListener {
    void onSpeedChanged(int newSpeed);
}
