/*
 * Maps the virtualizer seek bar to the activity's Virtualizer strength while the bar moves, and
 * saves the scaled bar value under music_vr_last_value once the drag ends.
 */
package app.player.listeners2;

import android.widget.SeekBar;

import app.ui.PreferenceHelper;
import com.video.player.Custom_Exoplayer_Control.ExoVideoPlayerActivity;

public class VirtualizerSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final ExoVideoPlayerActivity activity;

    public VirtualizerSeekBarListener(ExoVideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Scaled by 20 as on the bass bar, so 30 gives 600; results above 1000, such as 1020 from
        // 51, are set to 999 before the short cast.
        int strength = progress * 20;
        try {
            if (activity.virtualizer != null) {
                if (strength > 1000) strength = 999;
                // The enabled state follows strength only in audioEffectMode 0.
                if (activity.audioEffectMode == 0) {
                    activity.virtualizer.setEnabled(strength > 0);
                }
                activity.virtualizer.setStrength((short) strength);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        PreferenceHelper.saveInt(activity.getApplicationContext(), "music_vr_last_value", seekBar.getProgress() * 20);
    }
}
