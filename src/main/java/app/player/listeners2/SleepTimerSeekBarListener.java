/*
 * Keeps the sleep timer dialog in step with its seek bar: each change stores the value in the
 * activity and switches between the off view and the on view.
 */
package app.player.listeners2;

import android.view.View;
import android.widget.SeekBar;

import com.video.player.Custom_Exoplayer_Control.ExoVideoPlayerActivity;

public class SleepTimerSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final ExoVideoPlayerActivity activity;

    public SleepTimerSeekBarListener(ExoVideoPlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * The sleep timer picker: the seek bar value is kept in sleepMinutes as whole minutes.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.sleepMinutes = progress;

        // Zero shows only the off view; any other value shows the on view with the number, so
        // progress 15 sets the text to "15" and sleepTimerProgress to 15.
        if (progress == 0) {
            activity.sleepTimerOffView.setVisibility(View.VISIBLE);
            activity.sleepTimerOnView.setVisibility(View.GONE);
        } else {
            activity.sleepTimerOffView.setVisibility(View.GONE);
            activity.sleepTimerOnView.setVisibility(View.VISIBLE);
            activity.sleepMinutesText.setText(String.valueOf(progress));
            activity.sleepTimerProgress.setProgress(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
