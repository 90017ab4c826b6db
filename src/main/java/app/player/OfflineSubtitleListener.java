package app.player;

import com.video.player.Custom_Exoplayer_Control.ExoVideoPlayerActivity;

import app.subtitle.SubtitleFilePicker;

/**
 * Tells the subtitle file picker which player loads the picked file.
 */
public class OfflineSubtitleListener implements SubtitleFilePicker.FileSelectListener {
    /**
     * Only holds the player activity that loads the file the picker returns.
     */
    public final ExoVideoPlayerActivity activity;

    public OfflineSubtitleListener(ExoVideoPlayerActivity activity) {
        this.activity = activity;
    }
}
