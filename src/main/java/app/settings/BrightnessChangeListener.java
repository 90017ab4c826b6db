/*
 * Callback for brightness seek-bar changes and for the start of a drag.
 */
package app.settings;

public interface BrightnessChangeListener {
    void onBrightnessChanged(int progress);

    void onTrackingStarted();
}
