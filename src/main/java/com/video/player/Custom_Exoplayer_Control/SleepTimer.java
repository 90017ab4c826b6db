package com.video.player.Custom_Exoplayer_Control;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Pauses the video player once the chosen time has passed; a time of 0 cancels it.
 */
public class SleepTimer {
    public Context context;
    public Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable timerRunnable = () -> {
        if (ExoVideoPlayerActivity.player != null) {
            ExoVideoPlayerActivity.player.pause();
        }
    };

    public void schedule(long delayMs) {
        // Any pending pause is removed first, so a new time replaces the old one and 0 or less
        // only cancels.
        handler.removeCallbacks(timerRunnable);
        if (delayMs > 0) {
            handler.postDelayed(timerRunnable, delayMs);
        }
    }
}
