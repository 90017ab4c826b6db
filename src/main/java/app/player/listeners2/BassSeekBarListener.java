/*
 * Maps the bass seek bar to the activity's BassBoost strength while the bar moves, and stores the
 * bar's scaled value in preferences when the drag ends.
 */
package app.player.listeners2;

import android.widget.SeekBar;

import app.ui.PreferenceHelper;
import com.video.player.Custom_Exoplayer_Control.ExoVideoPlayerActivity;

public class BassSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final ExoVideoPlayerActivity activity;

    public BassSeekBarListener(ExoVideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is scaled by 20, so 25 becomes 500; 50 gives 1000, which passes unchanged,
        // while 51 gives 1020 and is set to 999.
        int strength = progress * 20;
        try {
            if (activity.bassBoost != null) {
                if (strength > 1000) strength = 999;
                // The bar also turns the effect off at zero strength, but only in audioEffectMode
                // 0.
                if (activity.audioEffectMode == 0) {
                    activity.bassBoost.setEnabled(strength > 0);
                }
                activity.bassBoost.setStrength((short) strength);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        PreferenceHelper.saveInt(activity.getApplicationContext(), "music_bb_value", seekBar.getProgress() * 20);
    }
}
