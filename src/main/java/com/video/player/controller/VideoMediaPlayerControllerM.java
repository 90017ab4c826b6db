/*
 * Inflates a player control overlay into this RelativeLayout and drives one static
 * MediaPlayerControl from its buttons, seek bar, hardware keys and finger gestures. Playback
 * progress reaches the screen through uiHandler: message 2 refreshes the bar and times and repeats
 * each second while the controls are up and the player plays, and message 1 hides the controls
 * after a delay. onTouch feeds each event to a ScaleGestureDetector, then turns gesture-area
 * touches into a tap toggle, a double-tap play/pause, a seek, volume or brightness swipe, or a
 * two-finger pan kept in transformMatrix. State such as controlsShown, seeking, touchDown and
 * playbackState is shared by these paths. onFinishInflate, setMediaPlayer and
 * setOnPlayStateListener must run before controls are shown or touched, as those paths use the
 * views, the player and the listener.
 */
package com.video.player.controller;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import com.galrito.xvideoplayer.musicplayer.R;
import com.video.player.VideoGesture.GestureControllerCustomView;

import app.ui.PreferenceHelper;
import app.settings.SpeedChangeListener;
import app.helpers.base.media.internal.display.AppHelper;
import app.common.view.helper.LogBuilder;
import app.gesture.MediaPlayerHost;
import app.gesture.ScaleTarget;
import app.player.listeners.VolumeClickListener;
import app.player.listeners.ClockUpdateRunnable;
import app.player.listeners.CycleIconClickListener;
import app.player.listeners.OrientationClickListener;
import app.player.listeners.PreviousClickListener;
import app.player.listeners.HideOnPortraitLayoutListener;
import app.player.listeners.LockClickListener;
import app.player.listeners.BrightnessClickListener;
import app.player.listeners.SpeedClickListener;
import app.player.listeners.ShowBatteryTimeRunnable;
import app.player.listeners.NextClickListener;
import app.player.listeners.MuteClickListener;
import app.player.listeners.UnlockClickListener;
import app.player.listeners.VideoActionCallback;
import app.player.listeners.VisibilityCallback;
import app.zoom.ControllerEvents;
import android.widget.MediaController.MediaPlayerControl;
import app.zoom.ScreenControl;
import app.zoom.ScreenControlImpl;
import app.system.AudioMuteHelper;
import app.system.BrightnessHelper;
import app.player.core.view.ResizableVideoView;

import java.util.Formatter;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public final class VideoMediaPlayerControllerM extends RelativeLayout implements View.OnTouchListener, SeekBar.OnSeekBarChangeListener, VideoActionCallback, ScaleTarget, MediaPlayerHost, ControllerEvents, SpeedChangeListener {
    /**
     * Initial aspect-ratio modes; the three-argument constructor starts aspectRatioMode at the
     * first entry.
     */
    public static final int[] aspectRatioModes = new int[]{
            1,
            3
    };
    /**
     * Drawable ids for icon states; the first and last entries name the same drawable.
     */
    public static int[] fullscreenIcons = new int[]{
            R.drawable.ic_fullscreen_black_24dp,
            R.drawable.ic_fullscreen_exit_white_24dp,
            R.drawable.ic_crop_white_24dp,
            R.drawable.ic_crop_landscape_black_24dp,
            R.drawable.ic_fullscreen_black_24dp
    };
    /**
     * Value of playbackState that counts as playing for the progress timer and for committing a
     * seek-bar drag. Static and not final, so every instance shares it.
     */
    public static int statePlaying = 3;
    /**
     * One Timer shared by all instances; startProgressTimer cancels whatever it holds and replaces
     * it.
     */
    public static Timer progressTimer;
    /**
     * The player all instances control, set through setMediaPlayer; being static, a new player set
     * on one controller is seen by every other one.
     */
    public static MediaPlayerControl mediaPlayer = null;
    public static int stateIdle = 1;
    /**
     * Distance in pixels a finger must travel from its touch-down point on either axis before
     * onTouch commits to a swipe gesture.
     */
    public static int swipeThreshold = 80;
    // Message 1 hides the controls once playing, message 2 refreshes the progress every second
    public final Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Both messages are ignored until a player has been set.
            if (VideoMediaPlayerControllerM.mediaPlayer != null) {
                int what = message.what;
                // Message 2 is the progress refresh; message 1 is the delayed hide.
                if (what != 1) {
                    if (what == 2) {
                        int position = VideoMediaPlayerControllerM.this.updateProgress();
                        // The loop stops itself once the user drags the bar, the controls hide or
                        // playback pauses; showControls and onStopTrackingTouch restart it with a
                        // new message 2.
                        if (!VideoMediaPlayerControllerM.this.seeking && VideoMediaPlayerControllerM.this.controlsShown && VideoMediaPlayerControllerM.mediaPlayer != null && VideoMediaPlayerControllerM.mediaPlayer.isPlaying()) {
                            Message next = this.obtainMessage(2);
                            // The delay aligns the next refresh with the next whole second, e.g.
                            // at 12,340 ms it waits 1000 - 340 = 660 ms; at an exact second it
                            // waits the full 1000 ms.
                            this.sendMessageDelayed(next, 1000 - position % 1000);
                        }
                    }
                } else if (VideoMediaPlayerControllerM.mediaPlayer != null && VideoMediaPlayerControllerM.mediaPlayer.isPlaying()) {
                    VideoMediaPlayerControllerM.this.hideControls();
                } else {
                    // While paused the hide is put off another 2500 ms each time it comes due, so
                    // paused controls stay up; removing message 1 first keeps a single hide
                    // pending.
                    Message hideMessage = this.obtainMessage(1);
                    this.removeMessages(1);
                    this.sendMessageDelayed(hideMessage, 2500L);
                }
            }

        }
    };
    /**
     * Id of the pointer treated as primary, -1 when no finger is down. ACTION_DOWN sets it,
     * ACTION_UP clears it, ACTION_POINTER_UP and PinchZoomListener.onScaleBegin hand it to
     * secondPointerId; a pan needs both ids set.
     */
    public int activePointerId = -1;
    /**
     * The pointer's id of the second touch
     */
    public int secondPointerId = -1;
    /**
     * Bottom bar root, shown and animated open or closed by showControls and hideControls; found
     * in onFinishInflate.
     */
    public View bottomRoot;
    public View bottomSeekbarArea;
    public View bottomActionArea;
    public GestureControllerCustomView gestureArea;
    public AppCompatImageButton lockButton;
    /**
     * True from a fresh single touch-down until the finger lifts; setTextAndProgress leaves the
     * bar alone while it is set, and panning or pinching clears it.
     */
    public boolean touchDown;
    /**
     * Touch-down coordinates; swipe deltas are measured from here, and touchDownX also decides
     * between brightness (left half) and volume (right half).
     */
    public float touchDownX;
    public float touchDownY;
    /**
     * At most one of volumeGesture, seekGesture and brightnessGesture is chosen per touch, on the
     * first move past swipeThreshold, and ACTION_UP reads them to decide what to commit.
     */
    public boolean volumeGesture;
    /**
     * Stream volume at touch-down; volume swipes are applied relative to it rather than
     * accumulated per move.
     */
    public int gestureStartVolume;
    public Dialog volumeDialog;
    public ImageView volumeSpeakerIcon;
    public TextView volumeText;
    public ProgressBar volumeProgressBar;
    public boolean seekGesture;
    /**
     * Latest target in ms computed by a horizontal swipe, kept between 0 and the duration;
     * ACTION_UP seeks to it once more.
     */
    public int seekTargetMs;
    /**
     * Playback position at touch-down, the base for the swipe seek target.
     */
    public int gestureStartPosition;
    /**
     * Overwritten in onFinishInflate from the BATTERY_TIME preference, whose default there is
     * false.
     */
    public boolean batteryTimeEnabled = true;
    public Dialog progressDialog;
    public TextView progressCurrentText, progressDurationText;
    public ProgressBar progressDialogBar;
    /**
     * Largest downward pan distance, set by PinchZoomListener from the zoom overflow; pans keep
     * translation Y between -translateLimitY and 0.
     */
    public float translateLimitY;
    /**
     * Display size in pixels, reread at each fresh touch so a rotation is picked up; width scales
     * swipe seeks and splits brightness from volume, height scales volume swipes.
     */
    public int screenWidth, screenHeight;
    /**
     * Must be set through setOnPlayStateListener before use, since showControls, toggleControls
     * and onTouch call it without a null check.
     */
    public ScreenControl playStateListener;
    /**
     * Playback speed in percent, 100 meaning normal; stored by onSpeedChanged.
     */
    public int playbackSpeedPercent = 100;
    /**
     * Read from the PINCH_TO_ZOOM preference when the view is constructed, default true; it gates
     * both panning and applying pinch scale.
     */
    public boolean pinchToZoomEnabled = PreferenceHelper.loadBooleanWithDefault(getContext(), "PINCH_TO_ZOOM", true);
    public boolean brightnessGesture;
    public AudioManager audioManager;
    /**
     * Swipe gestures start only while this equals 2.
     */
    public int gestureMode = 2;
    /**
     * Set by a first touch-down; a second touch-down within 300 ms of lastTapTime consumes it and
     * toggles play/pause.
     */
    public boolean doubleTapPending = false;
    public long lastTapTime = 0;
    public int zoomLevel = 0;
    public int aspectRatioMode;
    public ScaleGestureDetector scaleDetector;
    /**
     * currentScale is kept between minScale and maxScale by PinchZoomListener; the setters below
     * enforce their own bounds.
     */
    public float minScale = 0.5f;
    public float maxScale = 5.0f;
    public float currentScale = 1.f;
    /**
     * Accumulates pan translations only; after every gesture-area event it is passed to
     * playStateListener.onMatrixChanged.
     */
    public Matrix transformMatrix = new Matrix();
    /**
     * Anchor for the next pan step, moved after each pan and reset on touch-down and
     * second-pointer-down so panning starts without a jump.
     */
    public PointF lastTouchPoint = new PointF();
    public PointF downTouchPoint = new PointF();
    /**
     * Scratch array that onTouch fills from transformMatrix to read the current translation.
     */
    public float[] matrixValues;
    public float translateLimitX;
    /**
     * Main-looper handler created only when battery time is enabled; onDetachedFromWindow clears
     * all its callbacks.
     */
    public Handler delayedHandler;

    /**
     * Two-argument constructor used when the view is inflated from XML; it delegates to the
     * three-argument one and then rereads the audio service and display size.
     */
    public VideoMediaPlayerControllerM(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.audioManager = (AudioManager) this.getContext().getSystemService(Context.AUDIO_SERVICE);
        this.screenWidth = this.getContext().getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = this.getContext().getResources().getDisplayMetrics().heightPixels;
            }

    /**
     * Null-checked because the speed label only exists after onFinishInflate.
     */
    private void setPlaybackSpeedButtonVisibility(int visibility) {
        if (this.playbackSpeedText != null) {
            this.playbackSpeedText.setVisibility(visibility);
        }
    }

    /**
     * Does nothing while the seek bar is being dragged. When shown, it stops the progress refresh,
     * hides the top buttons, collapses the bottom bar and shows battery time 450 ms later; an
     * IllegalArgumentException from these steps is swallowed and controlsShown still becomes
     * false.
     */
    @Override
    public void hideControls() {
        if (seeking) {
            return;
        }
        if (this.controlsShown) {
            try {
                this.uiHandler.removeMessages(2);
                this.findViewById(R.id.media_controller_orientation).setVisibility(View.GONE);
                this.findViewById(R.id.top_button_holder).setVisibility(View.GONE);
                this.findViewById(R.id.volume_silent_button).setVisibility(View.GONE);
                this.findViewById(R.id.playbackspeed).setVisibility(View.GONE);
                this.playStateListener.setControlsVisibility(View.GONE);
                (new Handler()).postDelayed(new ShowBatteryTimeRunnable(this), 450L);
                AppHelper.animateView(this.bottomRoot, "colapse");
            } catch (IllegalArgumentException ignore) {
            }
            this.controlsShown = false;
        }

        // The listener is told on every call, even when the controls were already hidden, and the
        // seek overlay is dismissed only when a listener is set.
        if (this.visibilityListener != null) {
            this.dismissProgressDialog();
            this.visibilityListener.onToggle(false);
        }
    }

    /**
     * Null-checked, as the battery layout is looked up in onFinishInflate.
     */
    public final void hideBatteryTime() {
        if (this.batteryTimeLayout != null) {
            this.batteryTimeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides the 10-second skip buttons; it needs onFinishInflate to have run, as both
     * buttons are used without a null check.
     */
    public void setNavButtonsVisibility(int visibility) {
        previous10Button.setVisibility(visibility);
        next10Button.setVisibility(visibility);
    }

    /**
     * Timeout is in ms before message 1 tries to hide the controls; 0 schedules no hide and leaves
     * an earlier pending one in place. Show steps run only when hidden, but every call refreshes
     * the play icon, restarts the progress loop and notifies the listener, e.g. showControls(2500)
     * hides after 2.5 s if still playing.
     */
    public void showControls(int timeout) {
        if (!this.controlsShown) {
            this.bottomRoot.setVisibility(View.VISIBLE);
            this.bottomActionArea.setVisibility(View.VISIBLE);
            this.bottomSeekbarArea.setVisibility(View.VISIBLE);
            this.updateProgress();
            if (this.pauseButton != null) {
                this.pauseButton.requestFocus();
            }

            this.controlsShown = true;
            this.findViewById(R.id.media_controller_orientation).setVisibility(View.VISIBLE);
            this.findViewById(R.id.volume_silent_button).setVisibility(View.VISIBLE);
            this.findViewById(R.id.top_button_holder).setVisibility(View.VISIBLE);
            this.findViewById(R.id.playbackspeed).setVisibility(View.VISIBLE);
            this.setPlaybackSpeedButtonVisibility(VISIBLE);
            AppHelper.animateView(this.bottomRoot, "expand");
            this.playStateListener.setControlsVisibility(View.VISIBLE);
            this.hideBatteryTime();
        }

        this.updatePlayPauseButton();
        // Refreshes progress at once and restarts the per-second loop that handleMessage stopped.
        this.uiHandler.sendEmptyMessage(2);
        Message hideMessage = this.uiHandler.obtainMessage(1);
        // Removing message 1 before sending keeps only the newest timeout in force.
        if (timeout != 0) {
            this.uiHandler.removeMessages(1);
            this.uiHandler.sendMessageDelayed(hideMessage, timeout);
        }

        if (this.visibilityListener != null) {
            this.visibilityListener.onToggle(true);
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first ACTION_DOWN without repeats acts, so each press fires once; releases and
        // auto-repeats of handled keys are still consumed.
        int keyCode = event.getKeyCode();
        boolean firstDown;
        if (event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
            firstDown = true;
        } else {
            firstDown = false;
        }

        // Headset hook, media play/pause and space toggle playback; all three are consumed.
        if (keyCode != KeyEvent.KEYCODE_HEADSETHOOK && keyCode != KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE && keyCode != KeyEvent.KEYCODE_SPACE) {
            // Media play only starts a stopped player and is consumed either way.
            if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
                // Acts only when the player is not already playing.
                if (firstDown && !mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                    this.updatePlayPauseButton();
                    this.showControls(2500);
                }

                return true;
            } else if (keyCode != KeyEvent.KEYCODE_MEDIA_STOP && keyCode != KeyEvent.KEYCODE_MEDIA_PAUSE) {
                // Volume keys, volume mute and camera go straight to the default handling without
                // showing controls.
                if (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_MUTE && keyCode != KeyEvent.KEYCODE_CAMERA) {
                    // Back and menu hide the controls and are consumed, so they do not reach the
                    // activity here.
                    if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_MENU) {
                        // Every other key shows the controls for 2500 ms and continues through the
                        // default dispatch.
                        this.showControls(2500);
                        return super.dispatchKeyEvent(event);
                    } else {
                        if (firstDown) {
                            this.hideControls();
                        }

                        return true;
                    }
                } else {
                    return super.dispatchKeyEvent(event);
                }
            } else {
                // Stop and pause keys both pause, and only while the player is playing.
                if (firstDown && mediaPlayer.isPlaying()) {
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                    }

                    this.updatePlayPauseButton();
                    this.showControls(2500);
                }

                return true;
            }
        } else {
            // Toggles playback and shows the controls for 2500 ms, then returns focus to the play
            // button.
            if (firstDown) {
                this.togglePlayPause();
                this.showControls(2500);
                if (this.pauseButton != null) {
                    this.pauseButton.requestFocus();
                }
            }

            return true;
        }
    }

    /**
     * Any exception from the player is swallowed; the button icon is then left unchanged.
     */
    public void togglePlayPause() {
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            } else {
                mediaPlayer.start();
            }

            this.updatePlayPauseButton();
        } catch (Exception ignored) {
        }
    }

    /**
     * Called for a plain tap on the gesture area. The hide branch hides the top buttons itself
     * before hideControls, and the show branch shows them, shows the controls for 2500 ms and
     * hides battery time.
     */
    public void toggleControls() {
        // The bottom bar's current visibility decides whether this hides or shows.
        if (this.findViewById(R.id.media_controller_bottom_root).getVisibility() == View.VISIBLE) {
            this.findViewById(R.id.media_controller_orientation).setVisibility(View.GONE);
            this.findViewById(R.id.top_button_holder).setVisibility(View.GONE);
            this.findViewById(R.id.volume_silent_button).setVisibility(View.GONE);
            this.findViewById(R.id.playbackspeed).setVisibility(View.GONE);
            this.playStateListener.setControlsVisibility(View.GONE);
            this.hideControls();
        } else {
            this.findViewById(R.id.media_controller_orientation).setVisibility(View.VISIBLE);
            this.findViewById(R.id.volume_silent_button).setVisibility(View.VISIBLE);
            this.findViewById(R.id.top_button_holder).setVisibility(View.VISIBLE);
            this.findViewById(R.id.playbackspeed).setVisibility(View.VISIBLE);
            this.playStateListener.setControlsVisibility(View.VISIBLE);
            this.showControls(2500);
            this.hideBatteryTime();
        }

    }

    /**
     * Dismisses the volume overlay only when it exists and is showing.
     */
    public void dismissVolumeDialog() {
        if (this.volumeDialog != null && this.volumeDialog.isShowing()) {
            this.volumeDialog.dismiss();
        }
    }

    /**
     * Returns the position in ms, or 0 when no player is set or the player throws; an
     * IllegalStateException prints its trace and any other exception is swallowed.
     */
    public int getCurrentPositionWhenPlaying() {
        int position = 0;
        try {
            if (this.getMediaPlayer() != null) {
                position = this.getMediaPlayer().getCurrentPosition();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception ignored) {
        }

        return position;
    }

    /**
     * Returns the duration in ms, or 0 when no player is set or it throws IllegalStateException;
     * other exceptions propagate. Callers replace 0 with 1 before dividing by it.
     */
    public int getDuration() {
        int duration = 0;

        try {
            if (this.getMediaPlayer() != null) {
                duration = this.getMediaPlayer().getDuration();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return 0;
        }

        return duration;
    }

    @Override
    public MediaPlayerControl getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * Reads the position directly, with none of the exception handling in
     * getCurrentPositionWhenPlaying.
     */
    public int getMediaPlayerProgress() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * Dismisses the seek and zoom overlay when it is showing; any exception from dismiss is
     * swallowed.
     */
    public void dismissProgressDialog() {
        if (this.getContext() != null) {
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                try {
                    this.progressDialog.dismiss();
                } catch (Exception ignored) {
                }
            }

        }
    }

    /**
     * Runs every 300 ms on the Timer thread and only posts to the UI thread while playing.
     */
    public class ProgressTimerTask extends TimerTask {
        @Override
        public void run() {
            // Posts only while playbackState equals statePlaying; the check runs on the Timer
            // thread.
            if (VideoMediaPlayerControllerM.this.uiHandler != null && VideoMediaPlayerControllerM.this.playbackState == statePlaying) {
                VideoMediaPlayerControllerM.this.uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        VideoMediaPlayerControllerM.this.getMediaPlayer();
                    }
                });
            }

        }
    }

    /**
     * Task scheduled on progressTimer; kept so stopProgressTimer can cancel it.
     */
    public ProgressTimerTask progressTask;

    /**
     * Cancels the previous timer first so one task runs at a time. A cancelled Timer cannot be
     * scheduled again, hence a new one each call; the task runs at once and then every 300 ms.
     */
    public void startProgressTimer() {
        this.stopProgressTimer();
        progressTimer = new Timer();
        this.progressTask = new ProgressTimerTask();
        progressTimer.schedule(this.progressTask, 0L, 300L);
    }

    /**
     * Can be called before any start or several times in a row; the static field still holds the
     * cancelled Timer afterwards.
     */
    public void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
        }

        if (this.progressTask != null) {
            this.progressTask.cancel();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // The 10-second skip buttons are shown only in landscape.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.setNavButtonsVisibility(View.VISIBLE);
        } else {
            this.setNavButtonsVisibility(View.GONE);
        }
        // The configuration is forwarded to the superclass after the skip buttons are updated.
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the clock updates posted by ClockUpdateRunnable and the progress timer so they do
        // not keep running after detach.
        if (this.delayedHandler != null) {
            this.delayedHandler.removeCallbacksAndMessages(null);
        }
        this.stopProgressTimer();

    }

    /**
     * Starts aspectRatioMode at aspectRatioModes[0] and caches the audio service and the display
     * size, which onTouch rereads on each new touch.
     */
    public VideoMediaPlayerControllerM(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.aspectRatioMode = aspectRatioModes[0];
        this.audioManager = (AudioManager) this.getContext().getSystemService(Context.AUDIO_SERVICE);
        this.screenWidth = this.getContext().getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = this.getContext().getResources().getDisplayMetrics().heightPixels;
            }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onFinishInflate() {
        // Holds the 3x3 transform matrix values.
        this.matrixValues = new float[9];
        // onTouch passes each event to this detector first, so pinches are seen before the gesture
        // handling.
        this.scaleDetector = new ScaleGestureDetector(this.getContext(), new VideoMediaPlayerControllerM.PinchZoomListener());
        LayoutInflater.from(this.getContext()).inflate(R.layout.my_view_media_controller, this);
        this.bottomRoot = this.findViewById(R.id.media_controller_bottom_root);
        this.bottomSeekbarArea = this.findViewById(R.id.media_controller_bottom_seekbar_area);
        this.bottomActionArea = this.findViewById(R.id.media_controller_controls_bottom_action_btn);
        this.gestureArea = this.findViewById(R.id.media_controller_gestures_area);
        // The gesture area reports control, media and scale events here, and its touches come to
        // onTouch; this view's own touches also reach onTouch but are ignored there, as only the
        // gesture area id is handled.
        this.gestureArea.setControlsListener(this);
        this.gestureArea.setMediaEventsListener(this);
        this.gestureArea.setScaleEventsListener(this);
        this.gestureArea.setOnTouchListener(this);
        this.setOnTouchListener(this);
        this.pauseButton = this.findViewById(R.id.media_controller_pause);
        this.pauseButton.requestFocus();
        // Field initializers have already run by now, so the click listener fields are set.
        this.pauseButton.setOnClickListener(this.playPauseClickListener);
        this.nextButton = this.findViewById(R.id.media_controller_next);
        this.volumeButton = this.findViewById(R.id.media_controller_volume);
        this.cropButton = this.findViewById(R.id.cropBtn);
        this.playbackSpeedText = this.findViewById(R.id.playbackspeed);
        this.lockButton = this.findViewById(R.id.media_controller_lock);
        this.orientationButton = this.findViewById(R.id.media_controller_orientation);
        this.next10Button = this.findViewById(R.id.media_controller_next10sec);
        // The 10-second skip buttons use the forward and rewind listener fields.
        this.next10Button.setOnClickListener(this.forwardClickListener);
        this.previous10Button = this.findViewById(R.id.media_controller_pre10sec);
        this.previous10Button.setOnClickListener(this.rewindClickListener);
        this.brightnessButton = this.findViewById(R.id.brightnessBtn);
        this.silentButton = this.findViewById(R.id.volume_silent_button);
        this.topButtonHolder = this.findViewById(R.id.top_button_holder);
        this.orientationButton.setOnClickListener(new OrientationClickListener(this));
        this.cropButton.setOnClickListener(new CycleIconClickListener(this));
        this.lockButton.setOnClickListener(new LockClickListener(this));
        this.playbackSpeedText.setOnClickListener(new SpeedClickListener(this));
        this.findViewById(R.id.imageButtonUnlock).setOnClickListener(new UnlockClickListener(this));
        this.volumeButton.setOnClickListener(new VolumeClickListener(this));
        this.brightnessButton.setOnClickListener(new BrightnessClickListener(this));
        this.silentButton.setOnClickListener(new MuteClickListener(this));
        this.nextButton.setOnClickListener(new NextClickListener(this));
        this.previousButton = this.findViewById(R.id.media_controller_previous);
        this.previousButton.setOnClickListener(new PreviousClickListener(this));
        this.seekBar = this.findViewById(R.id.media_controller_progress);
        this.seekBar.setOnSeekBarChangeListener(this);
        // The bar runs from 0 to 1000, so its progress is per-mille of the duration; every
        // conversion in this class multiplies or divides by 1000 to match.
        this.seekBar.setMax(1000);
        this.totalTimeText = this.findViewById(R.id.media_controller_time);
        this.currentTimeText = this.findViewById(R.id.media_controller_time_current);
        this.batteryTimeText = this.findViewById(R.id.battery_time);
        this.batteryText = this.findViewById(R.id.battery);
        this.batteryTimeLayout = this.findViewById(R.id.battery_time_layout);
        // formatTime writes through this Formatter into timeBuilder, clearing it each call.
        this.timeBuilder = new StringBuilder();
        this.timeFormatter = new Formatter(this.timeBuilder, Locale.getDefault());
        // The mute state read here is applied, and the flag keeps it.
        if (AudioMuteHelper.isMuted) {
            this.silentButton.setBackgroundResource(R.drawable.circle_bg_green);
            AudioMuteHelper.setMuted(this.getContext().getApplicationContext(), true);
            AudioMuteHelper.isMuted = true;
        } else {
            this.silentButton.setBackgroundResource(R.drawable.circle_bg_gray);
            AudioMuteHelper.setMuted(this.getContext().getApplicationContext(), false);
            AudioMuteHelper.isMuted = false;
        }

        // The preference default here is false, replacing the field's default of true.
        this.batteryTimeEnabled = PreferenceHelper.loadBooleanWithDefault(this.getContext(), "BATTERY_TIME", false);
        if (this.batteryTimeEnabled && this.batteryTimeLayout != null) {
            this.batteryTimeLayout.setVisibility(View.VISIBLE);
            // The clock runnable is first posted 10 ms later; onDetachedFromWindow removes its
            // callbacks.
            this.delayedHandler = new Handler(Looper.getMainLooper());
            this.delayedHandler.postDelayed(new ClockUpdateRunnable(this), 10L);
        }

        // The listener is called on every global layout pass of this view tree.
        this.getViewTreeObserver().addOnGlobalLayoutListener(new HideOnPortraitLayoutListener(this));
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(VideoMediaPlayerControllerM.class.getName());
    }

    @Override
    @TargetApi(14)
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(VideoMediaPlayerControllerM.class.getName());
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (fromUser && mediaPlayer != null) {
            long position = mediaPlayer.getDuration();
            position = position * progress / 1000L;
            mediaPlayer.seekTo((int)position);
            if (this.currentTimeText != null) {
                this.currentTimeText.setText(this.formatTime((int)position));
            }
        }
    }

    /**
     * Toggles playback and shows the controls for 2500 ms.
     */
    public View.OnClickListener playPauseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            VideoMediaPlayerControllerM.this.togglePlayPause();
            VideoMediaPlayerControllerM.this.showControls(2500);
        }
    };
    public SeekBar seekBar;
    public boolean seeking;
    public TextView playbackSpeedText;
    public TextView totalTimeText;
    public TextView currentTimeText;
    public TextView batteryTimeText;
    public TextView batteryText;
    public View batteryTimeLayout;
    public ImageButton pauseButton;
    public ImageButton nextButton;
    public ImageButton previousButton;
    public ImageButton next10Button;
    public ImageButton previous10Button;
    public ImageButton brightnessButton;
    public ImageButton silentButton;
    public View topButtonHolder;
    /**
     * Scaled by PinchZoomListener when pinch-to-zoom is enabled.
     */
    public TextureView videoTextureView;
    public StringBuilder timeBuilder;
    public Formatter timeFormatter;
    /**
     * Last whole second seen by updateProgress, -1 before the first update.
     */
    public int lastSecond = -1;
    /**
     * Moves back 10,000 ms, stopping at 0, e.g. from 7,000 ms it seeks to 0. The bar is set from
     * the target, e.g. 50,000 of 200,000 ms gives 250, and the overlay shows target and total.
     */
    public final View.OnClickListener rewindClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The total text is built before the null check, so getDuration is read even without a
            // player.
            String totalText = AppHelper.formatDuration(VideoMediaPlayerControllerM.this.getDuration());
            if (VideoMediaPlayerControllerM.this.getMediaPlayer() != null) {
                int position = VideoMediaPlayerControllerM.this.getMediaPlayer().getCurrentPosition() - 10000;
                if (position < 0) {
                    position = 0;
                }

                String positionText = AppHelper.formatDuration(position);
                VideoMediaPlayerControllerM.this.getMediaPlayer().seekTo(position);
                int duration = VideoMediaPlayerControllerM.this.getDuration();
                // A zero duration becomes 1 so the division below cannot fail.
                if (duration == 0) {
                    duration = 1;
                }

                VideoMediaPlayerControllerM.this.seekBar.setProgress((int)(position * 1000L / duration));
                VideoMediaPlayerControllerM.this.showSeekProgress(positionText, totalText);
            }

        }
    };
    /**
     * Moves forward 10,000 ms from the current position and seeks there; the bar is set from that
     * target, e.g. 70,000 of 200,000 ms gives 350, and the overlay shows target and total.
     */
    public final View.OnClickListener forwardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String totalText = AppHelper.formatDuration(VideoMediaPlayerControllerM.this.getDuration());
            if (VideoMediaPlayerControllerM.this.getMediaPlayer() != null) {
                int position = VideoMediaPlayerControllerM.this.getMediaPlayer().getCurrentPosition() + 10000;
                String positionText = AppHelper.formatDuration(position);
                VideoMediaPlayerControllerM.this.getMediaPlayer().seekTo(position);
                int duration = VideoMediaPlayerControllerM.this.getDuration();
                if (duration == 0) {
                    duration = 1;
                }

                VideoMediaPlayerControllerM.this.seekBar.setProgress((int)(position * 1000L / duration));
                VideoMediaPlayerControllerM.this.showSeekProgress(positionText, totalText);
            }

        }
    };
    public ImageButton volumeButton;
    public ImageView cropButton;
    /**
     * True between showControls and hideControls; it stops the show animation from repeating and
     * gates the per-second refresh.
     */
    public boolean controlsShown;
    /**
     * Told true or false each time the controls are shown or hidden; may be null.
     */
    public VisibilityCallback visibilityListener;
    public ImageButton orientationButton;

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        this.showControls(3600000);
        this.seeking = true;
        this.uiHandler.removeMessages(2);
        this.stopProgressTimer();
        ViewParent parent = this.getParent();

        while(parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
            parent = parent.getParent();
        }

    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        this.seeking = false;
        this.showControls(2500);
        this.uiHandler.sendEmptyMessage(2);
        this.startProgressTimer();

        ViewParent parent;
        for(parent = this.getParent(); parent != null; parent = parent.getParent()) {
            parent.requestDisallowInterceptTouchEvent(false);
        }

        // The same target as onProgressChanged sent, on the bar's 0..1000 scale.
        if (this.playbackState == statePlaying) {
            int progress = bar.getProgress();
            // Long arithmetic, so long media don't overflow.
            int position = (int) ((long) this.getDuration() * progress / 1000L);
            if (this.getMediaPlayer() != null) {
                this.getMediaPlayer().seekTo(position);
            }
        }

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        this.scaleDetector.onTouchEvent(event);
        // Current pan translation is read before this event changes the matrix.
        this.transformMatrix.getValues(this.matrixValues);
        float translateX = this.matrixValues[Matrix.MTRANS_X];
        float translateY = this.matrixValues[Matrix.MTRANS_Y];
        PointF touchPoint = new PointF(event.getX(), event.getY());
        float x = event.getX();
        float y = event.getY();
        int viewId = view.getId();
        int action = event.getActionMasked();
        if (viewId == R.id.media_controller_gestures_area) {
            switch(action) {
                case MotionEvent.ACTION_DOWN:
                    this.lastTouchPoint.set(event.getX(), event.getY());
                    this.downTouchPoint.set(this.lastTouchPoint);
                    this.activePointerId = event.getPointerId(0);
                    // a second tap within 300 ms toggles play/pause
                    if (this.doubleTapPending && PreferenceHelper.currentTimeMillis() - this.lastTapTime <= 300L) {
                        this.doubleTapPending = false;
                        this.togglePlayPause();
                    } else {
                        // A touch that is not a double tap starts a new gesture: screen size is
                        // reread, gesture flags are cleared and the start position and volume are
                        // captured.
                        this.screenHeight = this.getContext().getResources().getDisplayMetrics().heightPixels;
                        this.screenWidth = this.getContext().getResources().getDisplayMetrics().widthPixels;
                        this.doubleTapPending = true;
                        this.lastTapTime = PreferenceHelper.currentTimeMillis();
                        this.touchDown = true;
                        this.touchDownX = x;
                        this.touchDownY = y;
                        this.volumeGesture = false;
                        this.seekGesture = false;
                        this.brightnessGesture = false;
                        this.gestureStartPosition = this.getCurrentPositionWhenPlaying();
                        if (this.audioManager != null) {
                            // The gesture's volume changes are relative to this starting value.
                            this.gestureStartVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        }

                        if (this.playStateListener != null) {
                            // Any gesture still running on the listener is ended before the new
                            // one begins.
                            this.playStateListener.endGesture();
                        }
                    }
                    break;
                // A seek gesture is committed, and a plain tap toggles the controls.
                case MotionEvent.ACTION_UP:
                    this.activePointerId = -1;
                    this.touchDown = false;
                    this.dismissProgressDialog();
                    this.dismissVolumeDialog();
                    if (this.seekGesture) {
                        if (this.getMediaPlayer() != null) {
                            // The seek made during the last move is committed once more and the
                            // bar is synced to it.
                            this.getMediaPlayer().seekTo(this.seekTargetMs);
                        }

                        int duration = this.getDuration();
                        if (duration == 0) {
                            duration = 1;
                        }

                        this.seekBar.setProgress((int)(this.seekTargetMs * 1000L / duration));
                    }

                    if (this.brightnessGesture) {
                        this.playStateListener.endGesture();
                    }

                    // Only a seek or volume swipe keeps the lift from toggling the controls.
                    if (!this.seekGesture && !this.volumeGesture) {
                        this.toggleControls();
                    }

                    // The timer restarts after every lift, whether or not a swipe stopped it.
                    this.startProgressTimer();
                    break;
                // With two pointers and pinch enabled a move pans, otherwise it drives a swipe
                // gesture.
                case MotionEvent.ACTION_MOVE:
                    // Each bound keeps translation between the negative limit and 0. Example with
                    // limit 120, translate X -100 and move -50: -150 is past -120, so translateX
                    // becomes 20 and the move -20, ending at -120. Moving right past 0 gives a
                    // move of -translateX, ending at 0.
                    if (this.activePointerId > -1 && this.secondPointerId > -1 && this.pinchToZoomEnabled) {
                        this.seekGesture = false;
                        this.volumeGesture = false;
                        this.touchDown = false;
                        float moveX = touchPoint.x - this.lastTouchPoint.x;
                        float moveY = touchPoint.y - this.lastTouchPoint.y;
                        // keep the panned video inside its translation limits
                        float newY = translateY + moveY;
                        if (newY > 0.0F) {
                            moveY = -translateY;
                        } else if (newY < -this.translateLimitY) {
                            translateY += this.translateLimitY;
                            moveY = -translateY;
                        }

                        float newX = translateX + moveX;
                        if (newX > 0.0F) {
                            moveX = -translateX;
                        } else if (newX < -this.translateLimitX) {
                            translateX += this.translateLimitX;
                            moveX = -translateX;
                        }

                        this.transformMatrix.postTranslate(moveX, moveY);
                        this.lastTouchPoint.set(touchPoint.x, touchPoint.y);
                    } else {
                        float deltaX = x - this.touchDownX;
                        float deltaY = y - this.touchDownY;
                        float absDeltaX = Math.abs(deltaX);
                        float absDeltaY = Math.abs(deltaY);
                        // horizontal swipe seeks, vertical swipe adjusts brightness (left half) or volume (right half)
                        if (this.gestureMode == 2 && !this.seekGesture && !this.volumeGesture && !this.brightnessGesture && (absDeltaX > swipeThreshold || absDeltaY > swipeThreshold)) {
                            this.stopProgressTimer();
                            // When both axes pass the threshold, horizontal wins, e.g. dx 90 and
                            // dy 100 starts a seek. A seek also needs playbackState other than 7
                            // and a single pointer with id 0; otherwise no gesture is chosen and
                            // the next move checks again.
                            if (absDeltaX >= swipeThreshold) {
                                if (this.playbackState != 7 && this.activePointerId == 0 && this.secondPointerId == -1 && event.getPointerCount() == 1) {
                                    this.seekGesture = true;
                                }
                            } else if (this.touchDownX < this.screenWidth / 2) {
                                this.brightnessGesture = true;
                            } else if (this.activePointerId == 0 && this.secondPointerId == -1 && event.getPointerCount() == 1) {
                                this.volumeGesture = true;
                            }
                        }

                        if (this.seekGesture) {
                            this.dismissVolumeDialog();
                            int duration = this.getDuration();
                            // A full-screen-width swipe moves 120 s, e.g. a 540 px swipe on a 1080
                            // px screen adds 60,000 ms; the target stays between 0 and the duration.
                            this.seekTargetMs = (int)(deltaX * 120000.0F / this.screenWidth + this.gestureStartPosition);
                            if (this.seekTargetMs > duration) {
                                this.seekTargetMs = duration;
                            }
                            if (this.seekTargetMs < 0) {
                                this.seekTargetMs = 0;
                            }

                            String targetText = AppHelper.formatDuration(this.seekTargetMs);
                            String durationText = AppHelper.formatDuration(duration);
                            if (this.getMediaPlayer() != null) {
                                // The player seeks on every move, so the picture follows the
                                // finger.
                                this.getMediaPlayer().seekTo(this.seekTargetMs);
                            }

                            int currentDuration = this.getDuration();
                            if (currentDuration == 0) {
                                currentDuration = 1;
                            }

                            this.seekBar.setProgress((int)(this.seekTargetMs * 1000L / currentDuration));
                            this.showSeekProgress(targetText, durationText);
                        }

                        if (this.volumeGesture) {
                            this.dismissProgressDialog();
                            // Screen Y grows downward, so negating makes an upward swipe raise the
                            // volume.
                            deltaY = -deltaY;
                            int maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                            // Example: max 15, start 5, a 400 px upward swipe on a 1200 px screen
                            // adds 15 * 400 * 3 / 1200 = 15, asking for volume 20.
                            this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.gestureStartVolume + (int)(maxVolume * deltaY * 3.0F / this.screenHeight), 0);
                            // The start percent uses integer division before widening, e.g. 5 *
                            // 100 / 15 = 33; the same swipe then gives 3 * 400 * 100 / 1200 + 33 =
                            // 133.
                            float startPercent = this.gestureStartVolume * 100 / maxVolume;
                            int volumePercent = (int)(3.0F * deltaY * 100.0F / this.screenHeight + startPercent);
                            if (this.volumeDialog == null) {
                                // The overlay is built once and reused; its window flags keep it
                                // from taking focus or touches.
                                View dialogView = LayoutInflater.from(this.getContext()).inflate(R.layout.jc_volume_dialog_m, null);
                                this.volumeText = dialogView.findViewById(R.id.textViewValume);
                                this.volumeSpeakerIcon = dialogView.findViewById(R.id.volumespeaker);
                                this.volumeProgressBar = dialogView.findViewById(R.id.volume_progressbar);
                                this.volumeDialog = new Dialog(this.getContext(), R.style.jc_style_dialog_progress);
                                this.volumeDialog.setContentView(dialogView);
                                this.volumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                                this.volumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
                                this.volumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                this.volumeDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                WindowManager.LayoutParams attributes = this.volumeDialog.getWindow().getAttributes();
                                attributes.gravity = Gravity.CENTER;
                                this.volumeDialog.getWindow().setAttributes(attributes);
                            }

                            if (!this.volumeDialog.isShowing()) {
                                this.volumeDialog.show();
                            }

                            this.volumeProgressBar.setProgress(volumePercent);
                            // Levels 0 to 15 are shown, e.g. 60 percent shows 10; 133 percent
                            // gives 22 and leaves the text as it was.
                            int volumeLevel = volumePercent / 6;
                            if (volumeLevel > -1 && volumeLevel < 16) {
                                this.volumeText.setText("" + volumeLevel);
                            }

                            // Any level above 0 clears the mute and turns the mute button gray.
                            if (volumeLevel > 0) {
                                this.volumeSpeakerIcon.setBackgroundResource(R.drawable.jc_volume_icon);
                                AudioMuteHelper.isMuted = false;
                                this.silentButton.setBackgroundResource(R.drawable.circle_bg_gray);
                                AudioMuteHelper.setMuted(this.getContext().getApplicationContext(), false);
                            } else {
                                this.volumeSpeakerIcon.setBackgroundResource(R.drawable.ic_volume_off_black_24dp);
                            }

                            // A volume swipe clears a mute, the sound with the flag.
                            if (AudioMuteHelper.isMuted) {
                                this.silentButton.setBackgroundResource(R.drawable.circle_bg_gray);
                                AudioMuteHelper.isMuted = false;
                                AudioMuteHelper.setMuted(this.getContext().getApplicationContext(), false);
                            }
                        }

                        if (this.brightnessGesture) {
                            // Upward swipes give a positive pixel delta; exceptions from the
                            // listener are swallowed.
                            float brightnessDelta = -deltaY;

                            try {
                                this.playStateListener.adjustBrightness(brightnessDelta);
                            } catch (Exception ignored) {
                            }
                        }
                    }

                    // Every move redraws, pan or swipe.
                    this.invalidate();
                    break;
                // Both pointer ids are reset.
                case MotionEvent.ACTION_CANCEL:
                    this.invalidate();
                    this.activePointerId = -1;
                    this.secondPointerId = -1;
                    break;
                // Records the second pointer and resets the pan anchor so panning starts without a
                // jump.
                case MotionEvent.ACTION_POINTER_DOWN:
                    this.lastTouchPoint.set(event.getX(), event.getY());
                    this.downTouchPoint.set(this.lastTouchPoint);
                    this.secondPointerId = event.getPointerId(event.getActionIndex());
                    break;
                // When the primary pointer lifts, the second one becomes primary.
                case MotionEvent.ACTION_POINTER_UP:
                    if (event.getPointerId(event.getActionIndex()) == this.activePointerId) {
                        this.activePointerId = this.secondPointerId;
                    }

                    this.secondPointerId = -1;
                    break;
                default:
                    break;
            }

            // The matrix is reported after every gesture-area event, even when it did not change.
            this.playStateListener.onMatrixChanged(this.transformMatrix);
        }

        return false;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        this.showControls(2500);
        return false;
    }

    /**
     * Requests a new layout pass; aspectRatioMode is not changed here.
     */
    public void setAspectRatio(int aspectRatio) {
        this.requestLayout();
    }

    /**
     * Level is multiplied by 17 and kept between 0 and 255, e.g. 10 gives 170, 15 gives 255, and a
     * negative level gives 0.
     */
    public void setBrightness(int level) {
        level *= 17;
        if (level < 0) {
            level = 0;
        } else if (level > 255) {
            level = 255;
        }

        BrightnessHelper.setBrightness(this.getContext(), level);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (this.pauseButton != null) {
            this.pauseButton.setEnabled(enabled);
        }

        if (this.nextButton != null) {
            this.nextButton.setEnabled(enabled);
        }

        if (this.previousButton != null) {
            this.previousButton.setEnabled(enabled);
        }

        if (this.seekBar != null) {
            this.seekBar.setEnabled(enabled);
        }

        super.setEnabled(enabled);
    }

    /**
     * Throws a RuntimeException when the value is below 1 or below minScale, leaving maxScale
     * unchanged.
     */
    public void setMaxScale(float scale) {
        if (scale < 1.0F || scale < this.minScale) {
            throw new RuntimeException(LogBuilder.newBuilder("maxScale can't be lower than 1 or minScale(").append(this.minScale).append(")").toString());
        } else {
            this.maxScale = scale;
        }
    }

    /**
     * Replaces the static player seen by every instance and refreshes the play icon.
     */
    public void setMediaPlayer(MediaPlayerControl player) {
        mediaPlayer = player;
        this.updatePlayPauseButton();
    }

    /**
     * Throws a RuntimeException when the value is below 1 or above maxScale, leaving minScale
     * unchanged.
     */
    public void setMinScale(float scale) {
        if (scale < 1.0F || scale > this.maxScale) {
            throw new RuntimeException(LogBuilder.newBuilder("minScale can't be lower than 1 or larger than maxScale(").append(this.maxScale).append(")").toString());
        } else {
            this.minScale = scale;
        }
    }

    public void setOnPlayStateListener(ScreenControlImpl listener) {
        this.playStateListener = listener;
    }

    /**
     * Stored for the progress timer, seek-bar commit and swipe checks, which compare it with
     * statePlaying and 7.
     */
    public void setState(int state) {
        this.playbackState = state;
    }

    /**
     * Writes position and buffer to the bar and texts. The bar is skipped while a finger is down
     * or when the per-mille is 0, a zero position leaves the current-time text alone, buffer
     * values above 95 become 100, and a buffer of 0 leaves the secondary progress unchanged.
     */
    public void setTextAndProgress(int bufferProgress) {
        int position = this.getCurrentPositionWhenPlaying();
        int duration = this.getDuration();
        // Position is turned into the bar's 0..1000 scale, in long arithmetic.
        int percent = (int) ((long) position * 1000 / (duration == 0 ? 1 : duration));
        if (!this.touchDown && percent != 0) {
            this.seekBar.setProgress(percent);
        }

        if (bufferProgress > 95) {
            bufferProgress = 100;
        }

        if (bufferProgress != 0) {
            this.seekBar.setSecondaryProgress(bufferProgress);
        }

        if (position != 0) {
            this.currentTimeText.setText(AppHelper.formatDuration(position));
        }

        this.totalTimeText.setText(AppHelper.formatDuration(duration));
    }

    public void setVisibilityListener(VisibilityCallback listener) {
        this.visibilityListener = listener;
    }

    /**
     * Example: 3,725,000 ms is 3725 s, so hours 1, minutes 2, seconds 5 give 1:02:05; 125,000 ms
     * has no hours and gives 02:05.
     */
    public String formatTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60 % 60;
        int hours = totalSeconds / 3600;
        // The builder is cleared because the Formatter appends to it on every call.
        this.timeBuilder.setLength(0);
        return hours > 0 ? this.timeFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : this.timeFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Returns the position in ms, or 0 when no player is set or the bar is being dragged. Example:
     * 90,000 of 360,000 ms sets progress 250; buffer percent times 10 maps 0..100 onto the 0..1000
     * bar.
     */
    public int updateProgress() {
        if (mediaPlayer != null && !this.seeking) {
            int position = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();
            if (this.seekBar != null) {
                // An unknown or zero duration returns before the texts are updated.
                if (duration <= 0) {
                    return 0;
                }

                long progress = position * 1000L / duration;
                this.seekBar.setProgress((int)progress);
                this.seekBar.setSecondaryProgress(mediaPlayer.getBufferPercentage() * 10);
            }

            if (this.totalTimeText != null) {
                this.totalTimeText.setText(this.formatTime(duration));
            }

            if (this.currentTimeText != null) {
                this.currentTimeText.setText(this.formatTime(position));
            }

            int currentSecond = position / 1000;
            if (lastSecond != currentSecond) {
                lastSecond = currentSecond;
            }

            return position;
        } else {
            return 0;
        }
    }

    @Override
    public void onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        videoWidth = ((ResizableVideoView) mediaPlayer).getWidth();
        videoHeight = ((ResizableVideoView) mediaPlayer).getHeight();
    }

    /**
     * Working video size for pinch resizing; the int compound multiplication truncates each step,
     * e.g. 1000 * 1.05 gives 1050.
     */
    public int videoWidth, videoHeight;

    @Override
    public void onScale(ScaleGestureDetector scaleGestureDetector) {
        videoWidth *= scaleGestureDetector.getScaleFactor();
        videoHeight *= scaleGestureDetector.getScaleFactor();

        if (videoWidth < 200) {
            videoWidth = ((ResizableVideoView) mediaPlayer).getWidth();
            videoHeight = ((ResizableVideoView) mediaPlayer).getHeight();
        }

        ((ResizableVideoView) mediaPlayer).setLayoutParams(
                new RelativeLayout.LayoutParams(
                        videoWidth,
                        videoHeight));
    }

    /**
     * Receives pinch events from scaleDetector and applies a clamped uniform scale to the texture
     * view.
     */
    public class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private PinchZoomListener() {
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Example: 4.8 times a factor of 1.1 is 5.28, clamped to maxScale 5.0.
            float scaleFactor = detector.getScaleFactor();
            currentScale *= scaleFactor;
            if (currentScale > maxScale) {
                currentScale = maxScale;
            } else if (currentScale < minScale) {
                currentScale = minScale;
            }
            // A zoomed picture can be panned as far as it overflows the view.
            translateLimitX = Math.max(0, (currentScale - 1) * getWidth());
            translateLimitY = Math.max(0, (currentScale - 1) * getHeight());
            if (pinchToZoomEnabled) {
                videoTextureView.setScaleX(currentScale);
                videoTextureView.setScaleY(currentScale);
                // The zoom shows as a percent, e.g. 1.5 gives 150%; the empty second argument
                // leaves the duration text as it was.
                showSeekProgress((int) (currentScale * 100f) + "%", "");
                seekGesture = false;
                touchDown = false;
            }
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // The second pointer becomes primary; returning true accepts the scale gesture.
            activePointerId = secondPointerId;
            return true;
        }
    }

    /**
     * Shows msg in the center overlay and strTime in brackets when it is not empty, leaving the
     * old duration text otherwise. The dialog is built once and reused, and showing it dismisses
     * the volume overlay.
     */
    public void showSeekProgress(String msg, String strTime) {
        if (progressDialog == null) {
            View dialogView = LayoutInflater.from(this.getContext()).inflate(R.layout.ak_progress_dialog, null);
            progressDialogBar = dialogView.findViewById(R.id.duration_progressbar);
            progressCurrentText = dialogView.findViewById(R.id.tv_current);
            progressDurationText = dialogView.findViewById(R.id.tv_duration);
            progressDialog = new Dialog(this.getContext(), R.style.jc_style_dialog_progress);
            progressDialog.setContentView(dialogView);
            // Not focusable, not touch-modal and not touchable, so the overlay never takes input
            // from the player.
            progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            progressDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams attributes = progressDialog.getWindow().getAttributes();
            attributes.gravity = Gravity.CENTER;
            progressDialog.getWindow().setAttributes(attributes);
        }

        if (!this.progressDialog.isShowing()) {
            this.progressDialog.show();
            this.dismissVolumeDialog();
        }

        progressCurrentText.setText(msg);
        if (!TextUtils.isEmpty(strTime)) {
            progressDurationText.setText("[" + strTime + "]");
        }
    }

    /**
     * Stores the speed percent; the label changes only with a player set and a factor above 0 and
     * below 4.1, e.g. 150 shows 1.5X.
     */
    @Override
    public void onSpeedChanged(int speed) {
        this.playbackSpeedPercent = speed;
        float speedFactor = speed / 100f;
        if (mediaPlayer != null && speedFactor > 0.0f && speedFactor < 4.1f) {
            if (this.playbackSpeedText != null) {
                playbackSpeedText.setText(speedFactor + "X");
            }
        }
    }

    /**
     * Shows the pause icon while playing and the play icon otherwise, then hides battery time;
     * nothing happens without the button or a player, and exceptions are swallowed.
     */
    public final void updatePlayPauseButton() {
        try {
            if (this.pauseButton != null && mediaPlayer != null) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    this.pauseButton.setImageResource(R.drawable.pause_but);
                } else {
                    this.pauseButton.setImageResource(R.drawable.play_but);

                }

                this.hideBatteryTime();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * -1 until setState is called; statePlaying is treated as playing and 7 disables seek swipes.
     */
    public int playbackState = -1;
}
