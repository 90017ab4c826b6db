/*
 * Turns off the shared sleep timer by removing its pending timerRunnable from the timer's handler,
 * then closes the sleep timer dialog and confirms with a toast.
 */
package app.player.listeners2;

import android.view.View;

import app.toast.ToastUtils;
import com.galrito.xvideoplayer.musicplayer.R;
import com.video.player.Custom_Exoplayer_Control.ExoVideoPlayerActivity;

public class SleepTimerCancelClickListener implements View.OnClickListener {

    public final ExoVideoPlayerActivity activity;

    public SleepTimerCancelClickListener(ExoVideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Both sleepTimer and its handler must be non-null here.
        ExoVideoPlayerActivity.sleepTimer.handler.removeCallbacks(ExoVideoPlayerActivity.sleepTimer.timerRunnable);
        activity.dismissSleepTimerDialog();
        ToastUtils.successQuick(activity.getApplicationContext(),
                activity.getResources().getString(R.string.sleep_times_has_disabled)).show();
    }
}
