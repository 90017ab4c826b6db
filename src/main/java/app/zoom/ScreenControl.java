package app.zoom;

import android.graphics.Matrix;

/**
 * Contract for zooming, scaling, rotating and fitting the shown image, and for saving and
 * restoring that view state.
 */
public interface ScreenControl {

    void resetZoom();

    void setZoomLevel(float zoom);

    void setScaleMode(int mode);

    void applyMatrix(Matrix matrix);

    void centerImage();

    void fitImage();

    void setRotation(int rotation);

    void saveState();

    void restoreState();

    void resetState();
}
