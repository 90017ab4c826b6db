/*
 * Applies the minutes chosen in the sleep timer dialog to the shared static sleepTimer. A choice
 * of zero schedules with 0 and reports the timer as disabled; any other value schedules that many
 * minutes converted to milliseconds.
 */
package app.player.listeners2;

import android.os.Handler;
import android.view.View;

import app.toast.ToastUtils;
import com.galrito.xvideoplayer.musicplayer.R;
import com.video.player.Custom_Exoplayer_Control.ExoVideoPlayerActivity;

public class SleepTimerClickListener implements View.OnClickListener {

    public final ExoVideoPlayerActivity activity;

    public SleepTimerClickListener(ExoVideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.sleepMinutes == 0) {
            activity.dismissSleepTimerDialog();

            ExoVideoPlayerActivity.sleepTimer.context = activity.getApplicationContext();

            // A Handler built with no arguments binds to the looper of the calling thread, which
            // here is the UI thread handling the click.
            if (ExoVideoPlayerActivity.sleepTimer.handler == null) {
                ExoVideoPlayerActivity.sleepTimer.handler = new Handler();
            }

            ExoVideoPlayerActivity.sleepTimer.schedule(activity.sleepMinutes);
            ToastUtils.warning(activity.getApplicationContext(),
                    activity.getResources().getString(R.string.sleep_timer_disabled)).show();
        } else {
            activity.dismissSleepTimerDialog();
            // Minutes become milliseconds: for example, 15 × 60 × 1000 = 900000.
            ExoVideoPlayerActivity.sleepTimer.schedule(activity.sleepMinutes * 60 * 1000);
            ToastUtils.successQuick(activity.getApplicationContext(),
                    "Sleep timer has been enabled for " + activity.sleepMinutes + " minutes").show();
        }
    }
}
