/*
 * Plays a video list in a floating overlay window drawn above other apps, driven by start
 * commands. A play command reads the start index, seek position and optional subtitle data, takes
 * the list from a shared holder, inflates the overlay and moves the shared player view into it. It
 * then builds one concatenated playlist and, on Android O and later, runs as a foreground service
 * with a notification. Button clicks toggle play and mute, switch between a normal and an enlarged
 * window, hand playback back to the full-screen activity, or close the window. saveCurrentState
 * supplies the index and position both for that hand-back and for the last-played record stored on
 * destroy.
 */
package com.video.player.FloatingService;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.galrito.xvideoplayer.musicplayer.R;
import com.video.player.Custom_Exoplayer_Control.ExoVideoPlayerActivity;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import f.h.b.b.i.d.SharedHelpers;
import app.video.core.player.PlayerBase;
import app.video.core.player.PlayerController;
import app.video.core.player.PlayerLayoutListener;
import app.video.core.player.PlayerTouchListener;
import app.system.DisplayUtils;
import app.system.ItemHolder;
import app.system.AudioMuteHelper;
import app.media.model.LastPlayedVideoModel;
import app.media.model.VideoFileInfo;
import app.video.core.store.LastPlayedHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens to the overlay's buttons and, once registered on the shared player in onStartCommand, to
 * player events so the title can follow playlist advances.
 */
public class videoBackgroundPlayerService extends Service implements View.OnClickListener, Player.EventListener {

    public PlayerView playerView;

    public LinearLayout floatingView;

    public RelativeLayout hideView;

    public RelativeLayout topButtonContainer;

    /**
     * Found and wired in onStartCommand after the overlay is inflated; null before the first play
     * command.
     */
    public ImageView fullscreenButton, closeButton, playPauseButton;

    public WindowManager windowManager;

    /**
     * Window parameters of the overlay, created with WRAP_CONTENT and top-left gravity; the
     * enlarge toggle rewrites their width, height, x and y.
     */
    public WindowManager.LayoutParams params;

    /**
     * Fill-parent layout used only to add the player view into hideView.
     */
    public WindowManager.LayoutParams playerParams;

    /**
     * Chosen in onCreate from the API level and reused for every window the service creates.
     */
    public int windowType;

    /**
     * Usable screen bounds with the status bar height removed from the height; used to keep the
     * window on screen.
     */
    public int screenWidth;
    public int screenHeight;

    /**
     * Playback position in milliseconds, or C.TIME_UNSET when the current item cannot be seeked;
     * passed to seekTo and forwarded to the activity.
     */
    public long seekPosition = 0;
    /**
     * Cleared only in closeFloatingPlayer.
     */
    public boolean isRunning = true;

    public Context appContext;

    public ImageView fullScreenIcon;
    public ImageView silentVolumeButton;

    public LinearLayout llPlayerControls;

    /**
     * Guard for showControls, so repeated calls with the current state do nothing.
     */
    public boolean controlsVisible = true;

    /**
     * Chooses which controls setControlsVisibility drives: the PlayerView's own controller when
     * true, llPlayerControls when false.
     */
    public boolean fullscreenMode = false;

    /**
     * Forwarded to the activity only while subTitleVideoIndex equals currentVideoIndex.
     */
    public String subtitlePath;
    public int subTitleVideoIndex;
    public List<VideoFileInfo> videoList;
    public int currentVideoIndex;

    /**
     * Static so stopFloatingService can cancel notification 1 without an instance; assigned only
     * on Android O and later.
     */
    public static NotificationManager notificationManager;
    public PlayerBase playerBase;

    public int rotation;
    public int statusBarHeight;
    // normal window size and the last applied window size
    public int normalWidth, normalHeight, savedWidth, savedHeight;
    /**
     * True while the window is enlarged by the fullscreen icon.
     */
    public boolean fullscreenLayoutActive = false;

    public RelativeLayout playerLayout;
    public LinearLayout webView;
    public View.OnTouchListener onTouchListener;

    /**
     * Static and holding only a weak reference, so a delayed message waiting in the queue does not
     * keep the service reachable.
     */
    public static final class MessageHandler extends Handler {
        public WeakReference<videoBackgroundPlayerService> serviceRef;

        public MessageHandler(videoBackgroundPlayerService service) {
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message message) {
            // The service may already be collected when a delayed message arrives.
            if (serviceRef.get() == null) {
                return;
            }

            int what = message.what;
            // Message 3 is the auto-hide check: while playing it hides the controls; while paused
            // it re-queues itself every 5000 ms, so the controls stay up until a check finds the
            // player playing.
            if (what == 3) {
                if (serviceRef.get().playerView.getPlayer().getPlayWhenReady()) {
                    serviceRef.get().showControls(false);
                } else { //keep showing player controls if player is paused
                    Message newMessage = obtainMessage(3);
                    // Removing before sending keeps at most one pending check in the queue.
                    removeMessages(3);
                    sendMessageDelayed(newMessage, 5000);
                }
            }
        }
    }

    public MessageHandler handler;

    /**
     * Does nothing unless the params, the overlay and the window manager all exist; any exception
     * from the window manager, such as the one for a view not attached to it, is dropped.
     */
    public void updateWindowLayout(WindowManager.LayoutParams params) {
        try {
            if (params != null && floatingView != null && windowManager != null) {
                windowManager.updateViewLayout(floatingView, params);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The button's activated flag mirrors playWhenReady; nothing changes while no player is
     * attached.
     */
    public final void updatePlayState() {
        if (playerView != null && playerView.getPlayer() != null) {
            if (playerView.getPlayer().getPlayWhenReady()) {
                playPauseButton.setActivated(true);
            } else {
                playPauseButton.setActivated(false);
            }
        }
    }


    /**
     * Started service only; binding is not supported.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public final void saveCurrentState() {
        if (playerView != null && playerView.getPlayer() != null) {
            // Negative positions are clamped to 0 before being stored.
            currentVideoIndex = playerView.getPlayer().getCurrentWindowIndex();

            // unset time when the current window can't be resumed
            seekPosition = playerView.getPlayer().isCurrentWindowSeekable() ?
                    Math.max(0L, playerView.getPlayer().getCurrentPosition()) : C.TIME_UNSET;
        }
    }

    /**
     * Saves state first so the extras carry the live index and position, then starts the activity
     * and only afterwards shrinks and stops this service.
     */
    public final void returnToPlayer() {
        saveCurrentState();
        Intent intent = new Intent(this, ExoVideoPlayerActivity.class);
        intent.putExtra("POS", currentVideoIndex);
        intent.putExtra("COMMING_FROM_FLOATING", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // An index of -1 means no current item, so no position is sent.
        if (currentVideoIndex != -1) {

            intent.putExtra("DURATION", seekPosition);

        }

        // Example: a subtitle loaded for item 2 is forwarded while item 2 plays, but not after the
        // playlist moved on to item 3.
        if (subTitleVideoIndex == currentVideoIndex) {
            intent.putExtra("SUBTITLE_FILE_PATH", subtitlePath);
            intent.putExtra("SUBTITLE_VIDEO_INDEX", subTitleVideoIndex);

        }


        // The list travels through the static holder instead of the intent extras.
        ItemHolder.INSTANCE.items = videoList;

        startActivity(intent);

        closeFloatingPlayer(this);
    }

    public TextView titleView;

    public final void updateTitle() {
        // The index is checked against the list's bounds before the lookup.
        if (videoList != null && currentVideoIndex >= 0 && currentVideoIndex < videoList.size() && videoList.get(currentVideoIndex) != null) {
            // String concatenation turns a null fileName into the text "null" rather than failing.
            String videoLabel = "" + videoList.get(currentVideoIndex).fileName;
            titleView.setText(videoLabel);
        }
    }

    @Override
    public void onClick(View view) {
        // Each branch flips playWhenReady and swaps the icon before updatePlayState refreshes the
        // activated flag.
        if (view.getId() == R.id.iv_pause_play_button) {
            try {
                if (playerView != null && playerView.getPlayer() != null) {
                    if (playerView.getPlayer().getPlayWhenReady()) {
                        playerView.getPlayer().setPlayWhenReady(false);
                        playPauseButton.setImageResource(R.drawable.play_but);
                    } else {
                        playPauseButton.setImageResource(R.drawable.pause_but);
                        playerView.getPlayer().setPlayWhenReady(true);
                    }
                    updatePlayState();
                }
            } catch (Exception ignored) {
            }

        } else if (view.getId() == R.id.volume_silent_button) {
            // Mute state lives in the static AudioMuteHelper.isMuted; the icon is tinted white
            // when sound is on and with the accent color when muted.
            if (AudioMuteHelper.isMuted) {
                silentVolumeButton.setColorFilter(ContextCompat.getColor(appContext, R.color.white),
                        PorterDuff.Mode.MULTIPLY);
                AudioMuteHelper.isMuted = false;
                AudioMuteHelper.setMuted(appContext, false);
            } else {
                silentVolumeButton.setColorFilter(ContextCompat.getColor(appContext, R.color.nit_common_color),
                        PorterDuff.Mode.MULTIPLY);
                AudioMuteHelper.isMuted = true;
                AudioMuteHelper.setMuted(appContext, true);
            }
        } else if (view.getId() == R.id.fullscreen) {
            // Any failure while handing back to the activity is reported with a toast instead of
            // crashing the service.
            try {
                returnToPlayer();
            } catch (Exception ex) {
                Toast.makeText(getApplicationContext(), "This Button is not working in Device.", Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == R.id.iv_fullscreen) {
            // Enlarges only when the player view's measured width equals normalWidth; any other
            // width, or a missing player, falls through to the restore code below.
            if (playerBase != null && null != PlayerController.playerView) {
                if (PlayerController.playerView.getMeasuredWidth() == normalWidth) {
                    // Example: a 600x338 normal window becomes 900x507.
                    double scale = 1.5;
                    // enlarge the window when it has its normal size
                    try {
                        params.width = (int) (normalWidth * scale);
                        params.height = (int) (normalHeight * scale);
                        // Example: screenWidth 1080, x 400, width 900 gives 1300 > 1080, so x
                        // moves to 180 and the right edge meets the screen edge.
                        if ((params.x + params.width) > screenWidth) {
                            params.x = screenWidth - params.width;
                        }
                        if ((params.y + params.height) > screenHeight) {
                            params.y = screenHeight - params.height;
                        }
                        updateWindowLayout(params);

                        // This local named params hides the window params field until the try
                        // block ends; the saved size below reads the field again.
                        ViewGroup.LayoutParams params = webView.getLayoutParams();
                        params.width = (int) (normalWidth * scale);
                        params.height = (int) (normalHeight * scale);
                        webView.setLayoutParams(params);

                        ViewGroup.LayoutParams playerParams = playerLayout.getLayoutParams();
                        playerParams.width = (int) (normalWidth * scale);
                        playerParams.height = (int) (normalHeight * scale);
                        playerLayout.setLayoutParams(playerParams);

                        // Every nested container gets the same size so the player fills the
                        // resized window.
                        ViewGroup.LayoutParams viewHideFrame = hideView.getLayoutParams();
                        viewHideFrame.width = (int) (normalWidth * scale);
                        viewHideFrame.height = (int) (normalHeight * scale);
                        hideView.setLayoutParams(viewHideFrame);

                        ViewGroup.LayoutParams playerViewParam = PlayerController.playerView.getLayoutParams();
                        playerViewParam.width = (int) (normalWidth * scale);
                        playerViewParam.height = (int) (normalHeight * scale);
                        // update top button container also

                        RelativeLayout.LayoutParams containerButtonParams =
                                (RelativeLayout.LayoutParams) topButtonContainer.getLayoutParams();
                        // The top bar follows only the new width and stays pinned to the top.
                        containerButtonParams.width = (int) (normalWidth * scale);
                        containerButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        topButtonContainer.setLayoutParams(containerButtonParams);

                        fullscreenLayoutActive = true;
                        // Switches to the PlayerView's built-in controller for the enlarged
                        // window.
                        setFullscreenLayout(true);
                        fullScreenIcon.setImageResource(R.drawable.ic_fullscreen_black_24dp);
                    } catch (Exception ignored) {
                    }

                    // save width and height so we can restore later
                    savedWidth = params.width;
                    savedHeight = params.height;
                    // Returning here keeps the restore code below for the case where the window
                    // was not at its normal size.
                    return;
                }
            }
            // restore the normal window size
            params.width = normalWidth;
            params.height = normalHeight;
            updateWindowLayout(params);

            ViewGroup.LayoutParams webViewParams = webView.getLayoutParams();
            webViewParams.width = normalWidth;
            webViewParams.height = normalHeight;
            webView.setLayoutParams(webViewParams);

            ViewGroup.LayoutParams playerParams = playerLayout.getLayoutParams();
            playerParams.width = normalWidth;
            playerParams.height = normalHeight;
            playerLayout.setLayoutParams(playerParams);

            ViewGroup.LayoutParams viewHideFrame = hideView.getLayoutParams();
            viewHideFrame.width = normalWidth;
            viewHideFrame.height = normalHeight;
            hideView.setLayoutParams(viewHideFrame);

            ViewGroup.LayoutParams playerViewParam = PlayerController.playerView.getLayoutParams();
            playerViewParam.width = normalWidth;
            playerViewParam.height = normalHeight;
            // update top button container also
            PlayerController.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);

            RelativeLayout.LayoutParams containerButtonParams =
                    (RelativeLayout.LayoutParams) topButtonContainer.getLayoutParams();
            containerButtonParams.width = normalWidth;
            containerButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            topButtonContainer.setLayoutParams(containerButtonParams);

            fullscreenLayoutActive = false;
            // Hides the built-in controller and shows the overlay's own control bar again.
            setFullscreenLayout(false);
            fullScreenIcon.setImageResource(R.drawable.ic_fullscreen_white_24dp);

            // save width and height so we can restore later
            savedWidth = params.width;
            // onConfigurationChanged uses these saved sizes to keep the window on screen after
            // rotation.
            savedHeight = params.height;
        } else if (view.getId() == R.id.iv_close) {
            // Shrinks and stops the service; the window itself is removed in onDestroy.
            closeFloatingPlayer(this);
        }
    }

    // handle rotation changes
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Acts only when the display rotation differs from the value stored in onStartCommand or
        // at the last change.
        if (windowManager != null) {
            int newRotation = windowManager.getDefaultDisplay().getRotation();
            if (rotation != newRotation) {
                rotation = newRotation;
                // updated screen rotation and max screen size
                Display display = windowManager.getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                screenWidth=size.x;
                // Example: turning a 1080x2340 portrait screen with a 63 px status bar to
                // landscape gives bounds of 2340x1017.
                screenHeight=size.y-statusBarHeight;

                // update max screen size and make sure window fits inside the screen
                boolean screenPositionUpdated = false;
                // Reads the live window params from the overlay; with y 800 and savedHeight 507,
                // 800 + 507 > 1017 moves y to 510.
                WindowManager.LayoutParams screenParams = (WindowManager.LayoutParams) floatingView.getLayoutParams();
                if ((screenParams.x + savedWidth) > screenWidth) {
                    screenParams.x = screenWidth - savedWidth;
                    screenPositionUpdated = true;
                }
                if ((screenParams.y + savedHeight) > screenHeight) {
                    screenParams.y = screenHeight - savedHeight;
                    screenPositionUpdated = true;
                }
                // The window manager is updated only when the position changed.
                if (screenPositionUpdated) {
                    updateWindowLayout(screenParams);
                }
            }
        }
        super.onConfigurationChanged(newConfig);
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onCreate() {
        appContext = getApplicationContext();
        super.onCreate();
        // TYPE_APPLICATION_OVERLAY is the window type Android O and later require for drawing over
        // other apps; older versions use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            windowType = WindowManager.LayoutParams.TYPE_PHONE;
        }
    }

    @Override
    public void onDestroy() {
        // Saves the live index and position first, then publishes them with the list as the
        // last-played record in the static holder.
        saveCurrentState();

        LastPlayedVideoModel lastPlayedVideoModel = new LastPlayedVideoModel<>();
        lastPlayedVideoModel.queueList = videoList;
        lastPlayedVideoModel.lastPosition = currentVideoIndex;
        lastPlayedVideoModel.resumeDuration = seekPosition;
        LastPlayedHolder.model = lastPlayedVideoModel;
        try {
            Gson gson = new Gson();
            gson.toJson(lastPlayedVideoModel);
        } catch (Exception ex) {
        }
        super.onDestroy();
        // Drops any pending auto-hide check so none runs against a destroyed service.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (floatingView != null) {
            // The window is removed before its player is released; the full-screen player may
            // already hold the newest shared one. floatingView is only non-null when onStartCommand
            // handled the play action.
            windowManager.removeView(floatingView);
            playerView.getPlayer().release();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new handler is created for every start command.
        handler = new MessageHandler(this);

        // Only the play and stop actions are handled; any other intent just returns
        // START_NOT_STICKY.
        if (intent != null && intent.getAction() != null && intent.getAction().equals("com.shapps.ytube.action.playingweb")) {

            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                // Missing keys read as 0 from the bundle, so playback then starts at item 0,
                // position 0.
                seekPosition = bundle.getLong("KEY_SEEK_POSITION");
                videoList = ItemHolder.INSTANCE.items;
                currentVideoIndex = bundle.getInt("KEY_CURRENT_VIDEO_INDEX");
                // The default of -100 never equals an index of -1 or more, so without the extra no
                // subtitle path is read.
                subTitleVideoIndex = intent.getIntExtra("SUBTITLE_VIDEO_INDEX", -100);
                if (subTitleVideoIndex == currentVideoIndex) {
                    subtitlePath = intent.getStringExtra("SUBTITLE_FILE_PATH");
                }
            }

            windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            // A play command while the window shows replaces the window and its player.
            if (floatingView != null) {
                windowManager.removeView(floatingView);
                playerView.getPlayer().release();
            }
            // Screen bounds are measured again for each play command.
            Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            statusBarHeight = DisplayUtils.getStatusBarHeight(this);
            screenWidth=size.x;
            screenHeight=size.y-statusBarHeight;

            playerParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT,
                    WindowManager.LayoutParams.FILL_PARENT);

            // Not focusable, so keys and back presses go to the app underneath;
            // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen edges.
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    windowType,
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);

            floatingView = (LinearLayout) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.floating_player_webview, null, false);

            hideView = floatingView.findViewById(R.id.view_to_hide);
            topButtonContainer = floatingView.findViewById(R.id.ll_top_btn_container);
            llPlayerControls = floatingView.findViewById(R.id.player_controls);
            playerLayout = floatingView.findViewById(R.id.web_player_frame);
            titleView = playerLayout.findViewById(R.id.tv_title);
            // Needs titleView, videoList and currentVideoIndex, all set just above.
            updateTitle();
            closeButton = playerLayout.findViewById(R.id.iv_close);
            closeButton.setOnClickListener(this);

            fullScreenIcon = playerLayout.findViewById(R.id.iv_fullscreen);
            fullScreenIcon.setOnClickListener(this);

            webView = floatingView.findViewById(R.id.web_player_ll);


            // The new controller is published through SharedHelpers and playerBase; the player and
            // its view are static fields of PlayerController.
            PlayerController playerController = new PlayerController(this, null);
            SharedHelpers.floatingPlayerController = playerController;
            playerBase = playerController;

            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(this).build();
            Context controllerContext = playerController.context;
            // The data source factory must be set before the media sources below are built from
            // it.
            playerController.dataSourceFactory = new DefaultDataSourceFactory(controllerContext,
                    Util.getUserAgent(controllerContext, "exoplayer_rox_agent"),
                    bandwidthMeter);
            // Registers this service for the player's track-change callbacks.
            PlayerController.player.addListener(this);

            playerView = PlayerController.playerView;
            // A view can have only one parent, so the shared player view is detached from any
            // earlier container before it is added here.
            if (playerView.getParent() != null) {
                ((ViewGroup) playerView.getParent()).removeView(playerView);
            }
            hideView.addView(playerView, playerParams);

            // build the playlist from the video list and start at the current index
            if (videoList != null) {
                ArrayList<MediaSource> mediaSources = new ArrayList<>();
                // Each path is URI-encoded, falling back to the raw path if encoding throws; items
                // with an empty path get no media source.
                for (int index = 0; index < videoList.size(); index++) {
                    String path;
                    try {
                        path = Uri.encode(videoList.get(index).filePath);
                    } catch (Exception ex) {
                        path = videoList.get(index).filePath;
                    }
                    if (!TextUtils.isEmpty(path)) {
                        mediaSources.add(new ProgressiveMediaSource.Factory(playerController.dataSourceFactory)
                                .createMediaSource(MediaItem.fromUri(Uri.parse(path))));
                    }
                }
                if (mediaSources.size() > 0 && PlayerController.player != null) {
                    ConcatenatingMediaSource playlist = new ConcatenatingMediaSource(mediaSources.toArray(new MediaSource[mediaSources.size()]));
                    PlayerController.player.setPlayWhenReady(true);
                    playerController.currentIndex = currentVideoIndex;
                    // With a start index, seekTo runs before prepare and resetPosition is false,
                    // so playback starts there; example: index 2 and 45000 ms start the third
                    // source at 45 s. With -1 the position is reset to the start.
                    boolean hasStartIndex = currentVideoIndex != -1;
                    if (hasStartIndex) {
                        PlayerController.player.seekTo(currentVideoIndex, seekPosition);
                    }
                    PlayerController.player.prepare(playlist, !hasStartIndex, false);
                }
            }
            // Top-left gravity makes x and y offsets from the top-left corner, which the clamping
            // code relies on.
            params.gravity = Gravity.TOP | Gravity.LEFT;
            windowManager.addView(floatingView, params);

            floatingView.getViewTreeObserver().addOnGlobalLayoutListener(new PlayerLayoutListener(this));


            fullscreenButton = floatingView.findViewById(R.id.fullscreen);
            silentVolumeButton = floatingView.findViewById(R.id.volume_silent_button);
            playPauseButton = floatingView.findViewById(R.id.iv_pause_play_button);
            silentVolumeButton.setOnClickListener(this);
            playPauseButton.setOnClickListener(this);
            // Runs only after playPauseButton is found, since updatePlayState writes to it.
            updatePlayState();

            fullscreenButton.setOnClickListener(this);
            // Baseline that onConfigurationChanged compares against.
            rotation = display.getRotation();

            // A one-element array lets the touch listener and this method share a mutable flag.
            final boolean tapPending[] = {true};
            onTouchListener = new PlayerTouchListener(this, tapPending);

            playerView.setOnTouchListener(onTouchListener);

            //notification stuff
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
                // The channel is created on each play command; the notification below is built for
                // it.
                NotificationChannel chan = new NotificationChannel("Asd rocks player",
                        "Asd dev video floating player window", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(chan);

                Intent openIntent = new Intent(this, ExoVideoPlayerActivity.class);
                openIntent.putExtra("COMMING_FROM", false);
                openIntent.putExtra("COMMING_FROM_FLOATING", true);
                openIntent.putExtra("CURRENTDURATION", 0);
                openIntent.putExtra("CURRENTPOSTION", currentVideoIndex);

                // FLAG_UPDATE_CURRENT replaces the extras of an existing matching pending intent,
                // so the tap always carries the latest index.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, openIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "Asd rocks player");
                notificationBuilder.setContentTitle("Music rocks player");
                notificationBuilder.setContentText("Playing video in floating window.");
                notificationBuilder.setSmallIcon(R.drawable.ic_launcher_round);
                notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
                notificationBuilder.setContentIntent(pendingIntent);


                Notification notification = notificationBuilder.build();

                // Id 1 is the same id stopFloatingService cancels.
                startForeground(1, notification);
            }

        } else if (intent != null && intent.getAction() != null && intent.getAction().equals("com.shapps.ytube.action.stopplayingweb")) {

            // Stop action: leaves the foreground and stops the service, which then runs onDestroy.
            stopForeground(true);
            stopSelf();
            stopService(new Intent(this, videoBackgroundPlayerService.class));
        }


        // The system does not restart the service after killing it.
        return START_NOT_STICKY;
    }

    /**
     * Shrinks the window to 100x100, moves it to the bottom-right corner of the usable screen and
     * hides the player container before stopping the service.
     */
    public final void closeFloatingPlayer(Context context) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                100, 100,
                windowType,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        params.x = screenWidth;
        params.y = screenHeight;
        updateWindowLayout(params);
        hideView.setVisibility(View.GONE);
        isRunning = false;
        stopForeground(true);
        stopSelf();
        stopService(new Intent(this, videoBackgroundPlayerService.class));
    }

    /**
     * Showing the controls also queues the auto-hide check 5000 ms later; hiding cancels nothing
     * already queued.
     */
    public void showControls(boolean show) {
        if (controlsVisible != show) {
            if (show) {
                setControlsVisibility(true);
                topButtonContainer.setVisibility(View.VISIBLE);
                Message message = handler.obtainMessage(3);
                handler.removeMessages(3);
                handler.sendMessageDelayed(message, 5000);

            } else {
                setControlsVisibility(false);
                topButtonContainer.setVisibility(View.GONE);
            }

            this.controlsVisible = show;
        }
    }

    /**
     * Enlarged mode uses the PlayerView's controller and hides llPlayerControls; normal mode does
     * the reverse.
     */
    public final void setFullscreenLayout(boolean fullscreen) {
        if (fullscreen) {
            llPlayerControls.setVisibility(View.GONE);
            playerView.setUseController(true);
            playerView.showController();
            fullscreenMode = true;
        } else {
            playerView.hideController();
            playerView.setUseController(false);
            fullscreenMode = false;
            llPlayerControls.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies visibility to whichever control set fullscreenMode selects.
     */
    public final void setControlsVisibility(boolean visible) {
        if (fullscreenMode) {
            if (visible) {
                playerView.showController();
            } else {
                playerView.hideController();
            }
        } else {
            if (visible) {
                llPlayerControls.setVisibility(View.VISIBLE);
            } else {
                llPlayerControls.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing for a null context; the notification is cancelled only if the manager was
     * assigned on Android O or later.
     */
    public static void stopFloatingService(Context context) {
        if (null != context) {
            if (null != notificationManager) {
                notificationManager.cancel(1);
            }
            context.stopService(new Intent(context, videoBackgroundPlayerService.class));
        }
    }

    /**
     * Serves as the signal that the playlist moved to another item; the title is refreshed only
     * when the window index changed.
     */
    @Override
    public void onTracksChanged(TrackGroupArray trackGroupArray, TrackSelectionArray trackSelectionArray) {
        int newIndex = playerView.getPlayer().getCurrentWindowIndex();
        if (newIndex != currentVideoIndex) {
            currentVideoIndex = newIndex;
            updateTitle();
        }
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
    }
}
