package com.video.player.VideoGesture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import app.gesture.MediaPlayerHost;
import app.gesture.ScaleListener;
import app.player.listeners.VideoActionCallback;
import app.zoom.ControllerEvents;

/**
 * The VideoView player's clear gesture surface: it keeps every touch, so swipes and taps reach the
 * controller, and turns pinches into scale events while it is enabled.
 */
public class GestureControllerCustomView extends View {
    public VideoActionCallback controlsListener;
    public MediaPlayerHost mediaEventsListener;
    public ScaleGestureDetector scaleDetector;

    public GestureControllerCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setControlsListener(VideoActionCallback listener) {
        controlsListener = listener;
    }

    public void setMediaEventsListener(MediaPlayerHost listener) {
        mediaEventsListener = listener;
    }

    public void setScaleEventsListener(ControllerEvents listener) {
        // Each call makes a new detector, which replaces the previous listener.
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener(listener));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Pinches are read only while the view is enabled and after setScaleEventsListener has
        // made the detector.
        if (isEnabled() && scaleDetector != null) {
            scaleDetector.onTouchEvent(event);
        }
        // Always true, so this view keeps every gesture, even when it is disabled or has no
        // detector.
        return true;
    }
}
