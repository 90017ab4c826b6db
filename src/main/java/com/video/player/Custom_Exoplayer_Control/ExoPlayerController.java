/*
 * Overlays the ExoPlayer video with its controls. The constructor inflates the layout and wires
 * the buttons: five are handled in onClick, and the rest go to listener classes that receive this
 * controller. setPlayer must be called before any click, seek or progress update, because those
 * use player without a null check. Two flags govern visibility: showControls does nothing while
 * locked is true, and updateProgress reschedules itself once a second only while controlsVisible
 * is true. Player events refresh the play/pause text and the progress, and user drags on the seek
 * bar seek the player.
 */
package com.video.player.Custom_Exoplayer_Control;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galrito.xvideoplayer.musicplayer.MusicApplication;
import com.galrito.xvideoplayer.musicplayer.R;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import app.ads.AppHelper;
import app.player.listeners2.AdsResetClickListener;
import app.player.listeners2.BackgroundPlayClickListener;
import app.player.listeners2.SpeedClickListener;
import app.player.listeners2.PopupClickListener;
import app.player.listeners2.ControllerStopClickListener;
import app.player.listeners2.LockClickListener;
import app.player.listeners2.PanelHideClickListener;
import app.player.listeners2.ReplayClickListener;
import app.settings.SpeedChangeListener;

/**
 * The controls over the video player: play/pause, previous, next and the seek bar, lock and stop,
 * a row of more actions, and at the end of the list Replay and Reset beside an ad.
 */
public class ExoPlayerController extends RelativeLayout implements SpeedChangeListener, Player.EventListener,
        View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * What the screen that hosts the controls does for them.
     */
    public interface ControllerListener {
        void onResetClicked();

        void onReplayClicked();

        void onBackgroundPlayClicked();

        void onPopupClicked();

        void onStopClicked();

        void onHidePanelClicked();

        /**
         * Called with View.VISIBLE by showControls and View.GONE by hideControls.
         */
        void setControllerVisibility(int visibility);

        /**
         * The unlock button calls this with false before showing the controls.
         */
        void setLocked(boolean locked);
    }

    /**
     * May be null; every call through it is guarded.
     */
    public ControllerListener controllerListener;
    /**
     * Null until setPlayer is called.
     */
    public SimpleExoPlayer player;
    public final MusicApplication app;
    public boolean urlMode;
    /**
     * Set through the host's setLocked. While it is true, showControls returns early.
     */
    public boolean locked;
    public boolean controlsVisible = true;
    /**
     * Stores the raw value, even 0, though the player itself is never set below 10 %.
     */
    public int speedPercent = 100;
    public final SeekBar seekBar;
    public final View gestureArea, bottomBar, adsContainer;
    public final HorizontalScrollView horizontalScrollView;
    public final TextView positionText, durationText;
    public final Button playPauseButton;
    /**
     * A single Runnable instance, so removeCallbacks finds the copy that was posted.
     */
    public final Runnable progressUpdater = this::updateProgress;

    public ExoPlayerController(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.exo_player_controller, this);
        // The application object must be a MusicApplication, or this cast throws.
        app = (MusicApplication) context.getApplicationContext();
        gestureArea = findViewById(R.id.gesture_area);
        bottomBar = findViewById(R.id.bottom_bar);
        adsContainer = findViewById(R.id.ads_container);
        horizontalScrollView = findViewById(R.id.more_controls);
        positionText = findViewById(R.id.position_text);
        durationText = findViewById(R.id.duration_text);
        seekBar = findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(this);
        playPauseButton = findViewById(R.id.play_pause);
        // These five ids are handled in onClick; every other button has its own listener object.
        for (int id : new int[]{R.id.gesture_area, R.id.play_pause, R.id.previous, R.id.next, R.id.unlock}) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.lock).setOnClickListener(new LockClickListener(this));
        findViewById(R.id.hide_panel).setOnClickListener(new PanelHideClickListener(this));
        findViewById(R.id.speed).setOnClickListener(new SpeedClickListener(this));
        findViewById(R.id.background).setOnClickListener(new BackgroundPlayClickListener(this));
        findViewById(R.id.popup).setOnClickListener(new PopupClickListener(this));
        findViewById(R.id.stop).setOnClickListener(new ControllerStopClickListener(this));
        findViewById(R.id.replay).setOnClickListener(new ReplayClickListener(this));
        findViewById(R.id.reset).setOnClickListener(new AdsResetClickListener(this));
        // The cast requires the controller to be inflated inside an Activity.
        AppHelper.showBanners((Activity) context, findViewById(R.id.fb_banner), findViewById(R.id.google_banner));
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
        // Player events reach this controller from here on: the button text, the progress and the
        // end-of-list ad.
        player.addListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.gesture_area) {
            toggleControls();
        } else if (id == R.id.play_pause) {
            // Flips playWhenReady; the button text then follows through onPlayWhenReadyChanged.
            player.setPlayWhenReady(!player.getPlayWhenReady());
        } else if (id == R.id.previous) {
            player.previous();
        } else if (id == R.id.next) {
            player.next();
        } else if (id == R.id.unlock) {
            findViewById(R.id.lockholder).setVisibility(View.GONE);
            gestureArea.setEnabled(true);
            gestureArea.setFocusable(true);
            gestureArea.setClickable(true);
            if (controllerListener != null) {
                // The host sets locked to false here. Because showControls returns while locked is
                // true, this call must come before it.
                controllerListener.setLocked(false);
            }
            showControls();
        }
    }

    /**
     * Shows the bars, and with them the host's own; while locked only the unlock button shows.
     */
    public void showControls() {
        if (locked) {
            return;
        }
        controlsVisible = true;
        bottomBar.setVisibility(View.VISIBLE);
        horizontalScrollView.setVisibility(View.VISIBLE);
        if (controllerListener != null) {
            controllerListener.setControllerVisibility(View.VISIBLE);
        }
        // Restarts the once-a-second progress loop.
        updateProgress();
    }

    public void hideControls() {
        // The pending progress callback is not removed here. The next updateProgress sees
        // controlsVisible false and stops reposting.
        controlsVisible = false;
        bottomBar.setVisibility(View.GONE);
        horizontalScrollView.setVisibility(View.GONE);
        if (controllerListener != null) {
            controllerListener.setControllerVisibility(View.GONE);
        }
    }

    public void toggleControls() {
        if (controlsVisible) {
            hideControls();
        } else {
            showControls();
        }
    }

    public void setAdsVisibility(int visibility) {
        adsContainer.setVisibility(visibility);
    }

    public void updatePausePlayButton() {
        // An ended list shows Play even while playWhenReady is still true.
        boolean playing = player.getPlayWhenReady() && player.getPlaybackState() != Player.STATE_ENDED;
        playPauseButton.setText(playing ? R.string.pause : R.string.play);
    }

    /**
     * Shows the position in the current video, again each second while the controls show.
     */
    public void updateProgress() {
        // Removes any pending run, so calls from several places don't stack up extra loops.
        removeCallbacks(progressUpdater);
        // An unknown duration comes back negative and is shown as 0. A known 125000 ms gives
        // formatElapsedTime(125), which is 02:05.
        long duration = Math.max(player.getDuration(), 0);
        seekBar.setMax((int) duration);
        seekBar.setProgress((int) player.getCurrentPosition());
        positionText.setText(DateUtils.formatElapsedTime(player.getCurrentPosition() / 1000));
        durationText.setText(DateUtils.formatElapsedTime(duration / 1000));
        if (controlsVisible) {
            // Stops repeating once the controls are hidden; showControls starts the loop again.
            postDelayed(progressUpdater, 1000);
        }
    }

    /**
     * The player can't play at 0 %, so the slowest step plays at 10 %.
     */
    @Override
    public void onSpeedChanged(int newSpeed) {
        speedPercent = newSpeed;
        // 0 becomes 10 and plays at 0.1x; 150 plays at 1.5x.
        player.setPlaybackParameters(new PlaybackParameters(Math.max(newSpeed, 10) / 100f));
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        updatePausePlayButton();
    }

    /**
     * The end of the list shows the ad with Replay and Reset.
     */
    @Override
    public void onPlaybackStateChanged(int state) {
        // Only STATE_ENDED shows the ads container.
        if (state == Player.STATE_ENDED) {
            setAdsVisibility(View.VISIBLE);
        }
        updatePausePlayButton();
        updateProgress();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek, so setProgress in updateProgress never sends the player back to a
        // position.
        if (fromUser) {
            player.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
