package app.player.listeners2;

import android.view.View;
import android.widget.SeekBar;

import com.video.player.Custom_Exoplayer_Control.ExoVideoPlayerActivity;

public class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final ExoVideoPlayerActivity activity;

    public VideoSeekBarListener(ExoVideoPlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * Despite the class name, this drives the sleep timer picker. The seek bar value is kept in
     * sleepMinutes as whole minutes.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.sleepMinutes = 0;
        activity.sleepMinutes = progress;
        // Only this last assignment survives; sleepMinutes ends up equal to the bar's current
        // progress.
        activity.sleepMinutes = seekBar.getProgress();

        // Zero shows the off view. Any other value shows the on view, with the count in
        // sleepMinutesText and sleepTimerProgress.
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

    /**
     * Only the live value matters, so nothing is stored on touch start or stop.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
