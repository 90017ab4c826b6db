/*
 * Forwards pinch-scale callbacks to a ControllerEvents object and returns true so the detector
 * keeps tracking the gesture; the end of a gesture is not forwarded.
 */
package app.gesture;

import android.view.ScaleGestureDetector;

import app.zoom.ControllerEvents;

public class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
    public ControllerEvents callback;

    public ScaleListener(ControllerEvents callback) {
        this.callback = callback;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        callback.onScaleBegin(detector);
        // Returning false here would make the detector drop the rest of this gesture.
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        callback.onScale(detector);
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }
}
