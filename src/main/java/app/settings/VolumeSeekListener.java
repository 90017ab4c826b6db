/*
 * A seek-bar listener that sets the music stream volume to the bar's progress and shows that
 * number in a label. Its progress range matches the stream's volume index range only when the
 * bar's maximum is set from the stream, as showVolumeDialog does.
 */
package app.settings;

import android.widget.SeekBar;
import android.widget.TextView;

public final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final android.media.AudioManager audioManager;
    public final TextView volumeLabel;

    public VolumeSeekListener(android.media.AudioManager audioManager, TextView volume) {
        this.audioManager = audioManager;
        this.volumeLabel = volume;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {
            // A flags value of 0 changes the volume without showing the system volume panel or
            // playing a sound.
            audioManager.setStreamVolume(android.media.AudioManager.STREAM_MUSIC,
                    progress, 0);
            // The label is updated only after the volume call succeeds; if that call throws, both
            // steps are skipped.
            volumeLabel.setText("" + progress);
        } catch (Exception e) {
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
