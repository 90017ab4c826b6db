package app.zoom;

import android.view.ScaleGestureDetector;

/**
 * Receives the start and each step of a pinch-scale gesture from a ScaleGestureDetector.
 */
public interface ControllerEvents {
    void onScaleBegin(ScaleGestureDetector detector);
    void onScale(ScaleGestureDetector detector);
}
