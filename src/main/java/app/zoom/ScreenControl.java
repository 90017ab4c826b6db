package app.zoom;

import android.graphics.Matrix;

/**
 * What the VideoView player's controller asks of the screen that hosts it: its own bars, the
 * brightness and the picture's transform, and the actions of the controller's buttons.
 */
public interface ScreenControl {

    void setControlsVisibility(int visibility);

    void endGesture();

    void adjustBrightness(float deltaY);

    void onMatrixChanged(Matrix matrix);

    void onVolumeClicked();

    void onBrightnessClicked();

    void onNextClicked();

    void onPreviousClicked();

    void onOrientationClicked();

    void onAspectRatioChanged(int mode);
}
