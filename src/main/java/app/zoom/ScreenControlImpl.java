/*
 * Hosts video playback in a fragment and carries out what the controller asks. When its view is
 * created it wires the video view and controller to each other and to itself, then plays the item
 * at POS from the DURATION offset; next, previous and completion move the index and call play
 * again. Brightness swipes are relative to startBrightness, which endGesture refreshes from the
 * window, and each change goes to the window and to shared preferences.
 */
package app.zoom;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galrito.xvideoplayer.musicplayer.R;
import com.video.player.controller.VideoMediaPlayerControllerM;

import java.util.List;

import app.media.model.VideoFileInfo;
import app.player.core.view.ResizableVideoView;
import app.settings.BrightnessChangeListener;
import app.settings.PlayerDialogs;
import app.system.ItemHolder;

/**
 * The VideoView player: it plays ItemHolder's list from the activity's POS and DURATION extras
 * under VideoMediaPlayerControllerM, and does what the controller's gestures and buttons ask.
 */
public class ScreenControlImpl extends Fragment implements ScreenControl, BrightnessChangeListener, MediaPlayer.OnCompletionListener {
    public ResizableVideoView videoView;
    public VideoMediaPlayerControllerM controller;
    public TextView titleView;
    public List<VideoFileInfo> videos;
    public int position;
    /**
     * Brightness, 0 to 1, that swipes are measured from; it stays 0 until the first endGesture.
     */
    public float startBrightness;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_player_screen, container, false);
        videoView = view.findViewById(R.id.video_view);
        controller = view.findViewById(R.id.media_controller);
        titleView = view.findViewById(R.id.video_title);
        // Shares the list ItemHolder holds, so it must contain the item at POS before this view is
        // created.
        videos = ItemHolder.INSTANCE.items;
        position = requireActivity().getIntent().getIntExtra("POS", 0);
        // Completion goes to onCompletion, which steps to the next item.
        videoView.mediaPlayer.setOnCompletionListener(this);
        controller.setMediaPlayer(videoView);
        controller.setOnPlayStateListener(this);
        controller.videoTextureView = videoView;
        // A missing DURATION extra starts the video from 0.
        play(requireActivity().getIntent().getIntExtra("DURATION", 0));
        return view;
    }

    public void play(int startMs) {
        videoView.play(videos.get(position).filePath, startMs);
        titleView.setText(videos.get(position).fileName);
        // Each new item sets the controller to playing and shows its controls.
        controller.setState(VideoMediaPlayerControllerM.statePlaying);
        controller.showControls(2500);
    }

    /**
     * The list plays on to its end.
     */
    @Override
    public void onCompletion(MediaPlayer player) {
        onNextClicked();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The controller is detached before the player is released, so it holds no reference to a
        // released player.
        controller.setMediaPlayer(null);
        videoView.mediaPlayer.release();
    }

    @Override
    public void setControlsVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }

    /**
     * Keeps the brightness that a swipe ended on, and starts the next swipe from it.
     */
    @Override
    public void endGesture() {
        startBrightness = requireActivity().getWindow().getAttributes().screenBrightness;
        // A negative screenBrightness means the window follows the system setting; 0.5 is used as
        // the base then.
        if (startBrightness < 0) {
            startBrightness = 0.5f;
        }
        // Writing it back pins the window to that value and saves it, e.g. 0.5 becomes progress
        // 50.
        onBrightnessChanged((int) (startBrightness * 100));
    }

    /**
     * A swipe the screen's height long goes from dark to full brightness.
     */
    @Override
    public void adjustBrightness(float deltaY) {
        // Start 0.5, screen height 2000 px and deltaY 500 give 0.75, stored as 75; deltaY -2000
        // gives -0.5, clamped to 0.01, stored as 1.
        float brightness = startBrightness + deltaY / getResources().getDisplayMetrics().heightPixels;
        onBrightnessChanged((int) (Math.max(0.01f, Math.min(1f, brightness)) * 100));
    }

    @Override
    public void onMatrixChanged(Matrix matrix) {
        videoView.setTransform(matrix);
    }

    @Override
    public void onVolumeClicked() {
        PlayerDialogs.showVolumeDialog(requireContext());
    }

    @Override
    public void onBrightnessClicked() {
        PlayerDialogs.showBrightnessDialog(requireContext(), this);
    }

    @Override
    public void onNextClicked() {
        // At the last item nothing happens, so completion there ends playback.
        if (position + 1 < videos.size()) {
            position++;
            play(0);
        }
    }

    @Override
    public void onPreviousClicked() {
        // At the first item previous does nothing.
        if (position > 0) {
            position--;
            play(0);
        }
    }

    @Override
    public void onOrientationClicked() {
        // Toggles: landscape asks for portrait, any other orientation asks for landscape.
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        requireActivity().setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onAspectRatioChanged(int mode) {
        videoView.aspectRatioMode = mode;
        // A new layout pass is requested so the view measures itself for the new mode.
        videoView.requestLayout();
    }

    /**
     * The brightness of this window, kept for the next time.
     */
    @Override
    public void onBrightnessChanged(int progress) {
        WindowManager.LayoutParams attributes = requireActivity().getWindow().getAttributes();
        // Progress 75 becomes 0.75 for the window.
        attributes.screenBrightness = progress / 100f;
        requireActivity().getWindow().setAttributes(attributes);
        // Saved as SCREEN_BRIGHTNESS in the app's private preferences; apply writes it in the
        // background.
        requireContext().getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE).edit().putFloat("SCREEN_BRIGHTNESS", progress / 100f).apply();
    }

    @Override
    public void onTrackingStarted() {
        controller.hideControls();
    }
}
