/*
 * Plays the audio of local video files as a background Android service, driving one MediaPlayer, a
 * media session and a foreground notification with custom views. Notification buttons send action
 * intents back to onStartCommand, which forwards them through mediaController to the session
 * callback. Starting a playlist copies the index and offset from the intent, then loadCurrentTrack
 * and preparePlayer prepare, seek and start the track while a 50 ms handler loop keeps position
 * current. The fields playlist, currentIndex, currentTrack and position are shared by playback,
 * completion handling and the notification's reopen intent, and onCreate must build the player,
 * session and effects before any command arrives.
 */
package com.video.player.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteException;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galrito.xvideoplayer.musicplayer.R;
import com.video.player.Custom_Exoplayer_Control.ExoVideoPlayerActivity;

import androidx.core.app.NotificationCompat;

import app.ui.AudioEffects;
import app.ui.PreferenceHelper;
import app.ui.AppUtils;
import f.h.b.b.i.d.SharedHelpers;
import app.media.equalizer.EqualizerPresets;
import app.media.model.VideoFileInfo;
import app.player.service.MediaType;
import app.player.service.PlaybackSessionCallback;
import app.system.ItemHolder;

import java.io.IOException;
import java.util.List;

/**
 * Registers itself as the completion, prepared and seek-complete listener of the single
 * MediaPlayer it creates in onCreate.
 */
public class BackgroundPlayService extends Service implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener {
    /**
     * Assigned the list object held by ItemHolder.INSTANCE.items, not a copy, so changes made
     * there are seen here.
     */
    public List<VideoFileInfo> playlist;
    public VideoFileInfo currentTrack;
    public NotificationChannel notificationChannel;
    public MediaSessionCompat mediaSession;
    public MediaPlayer mediaPlayer;
    /**
     * Index into playlist, and also sent to the player activity as "CURRENTPOSTION" when the
     * notification is tapped.
     */
    public int currentIndex = 0;
    public MediaControllerCompat mediaController;
    public NotificationCompat.Builder notificationBuilder = null;
    public BassBoost bassBoost;
    public Virtualizer virtualizer;
    public Equalizer equalizer;
    public boolean preparing = false;
    /**
     * Only the playlist type lets a completed track advance; for the single-video type playNext
     * rewinds the same item.
     */
    public MediaType mediaType = MediaType.YOUTUBE_MEDIA_NONE;
    /**
     * Playback offset in milliseconds, refreshed by the runnable and onSeekComplete, used as the
     * seek target in preparePlayer and passed out as "CURRENTDURATION".
     */
    public long position = 0l;
    public String outputDevice = "HeadSet";
    /**
     * Created on the thread that builds the service, so runnable runs on that thread.
     */
    public Handler handler = new Handler();
    /**
     * Polls the player position every 50 ms and stops rescheduling itself once onDestroy has set
     * mediaPlayer to null.
     */
    public Runnable runnable = new Runnable() {
        public void run() {
            if (mediaPlayer != null) {
                position = mediaPlayer.getCurrentPosition();
                handler.postDelayed(this, 50);
            } else {
                handler.removeCallbacks(runnable);
            }
        }
    };

    /**
     * For a playlist this advances only when a next item exists; on the last item the index wraps
     * to 0 but nothing is loaded, so playback stops. Example: size 3, index 2, 3 > 3 is false, so
     * index becomes 0.
     */
    public void playNext() {
        if (mediaType == MediaType.YOUTUBE_MEDIA_TYPE_VIDEO) {
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(0);
            }
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
            if (handler != null && runnable != null) {
                handler.postDelayed(runnable, 0);
            }
        } else {
            if (playlist != null) {
                if (playlist.size() > currentIndex + 1) {
                    currentIndex++;
                    if (playlist != null && currentIndex < playlist.size()) {
                        currentTrack = playlist.get(currentIndex);
                        // Reset so preparePlayer starts the new track at its beginning rather than
                        // at the old track's offset.
                        position = 0;
                        loadCurrentTrack();
                    }
                } else {
                    currentIndex = 0;
                }
            }
        }
    }

    /**
     * Checks bounds and a non-null entry before preparing, and drops any exception so a bad entry
     * leaves the player as it was.
     */
    public final void loadCurrentTrack() {
        try {
            if (playlist != null && currentIndex < playlist.size()) {
                if (playlist.get(currentIndex) != null) {
                    currentTrack = playlist.get(currentIndex);
                    preparePlayer();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Restarts a paused or completed player and restarts the position polling.
     */
    public final void startPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }

        if (handler != null && runnable != null) {
            handler.postDelayed(runnable, 0);
        }
    }

    /**
     * Reloads the track at currentIndex synchronously: reset is needed before setDataSource on a
     * player that has already played, and because prepare() blocks, seekTo and start are valid
     * right after it.
     */
    public void preparePlayer() {
        try {
            if (mediaPlayer != null) {
                currentTrack = playlist.get(currentIndex);
                mediaPlayer.reset();
                mediaPlayer.setDataSource(currentTrack.filePath);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.prepare();
                // Narrowed to int because seekTo takes milliseconds as an int.
                mediaPlayer.seekTo((int) position);
                mediaPlayer.start();
                handler.postDelayed(runnable, 0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException e2) {
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // The repeat setting is read on each completion, so a change takes effect at the next
        // track end.
        boolean replayCurrent = SharedHelpers.isRepeatVideo(getApplicationContext());
        // Repeat replays the track from the start; a non-playlist without repeat just stops; only
        // a playlist without repeat falls through to advance.
        if (mediaType != MediaType.YOUTUBE_MEDIA_TYPE_PLAYLIST || replayCurrent) {
            if (replayCurrent) {
                startPlayback();
            }
            return;
        }
        if (playlist != null) {
            playNext();
            // Redraws the notification with a pause button, since the next track is expected to be
            // playing.
            addNotificationAction(createNotificationAction(R.drawable.pause, "Pause", "action_pause"));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (AppUtils.isOreoOrLater()) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel id must match the one given to NotificationCompat.Builder in
                // buildNotification, or the notification has no channel on Android O and later.
                notificationChannel = new NotificationChannel("Play In Background", "Music Rocks Player", NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.enableVibration(false);
                notificationChannel.setSound(null, null);
                notificationChannel.enableLights(false);
                notificationChannel.setShowBadge(false);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }


        AudioEffects.release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnPreparedListener(this);
        // Holds a partial wake lock while playing so the CPU keeps decoding with the screen off;
        // this needs the WAKE_LOCK permission.
        mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        // Media button broadcasts are routed to this session through the supplied pending intent.
        mediaSession = new MediaSessionCompat(getApplicationContext(), "simple player session", null, PendingIntent.getBroadcast(getApplicationContext(), 0, new Intent("android.intent.action.MEDIA_BUTTON"), PendingIntent.FLAG_UPDATE_CURRENT));
        try {
            // The controller is how onStartCommand reaches the session callback; this constructor
            // can throw RemoteException, hence the try.
            mediaController = new MediaControllerCompat(getApplicationContext(), mediaSession.getSessionToken());
            mediaSession.setCallback(new PlaybackSessionCallback(this));
            // Active, and saying which commands it takes, the session gets the media buttons.
            mediaSession.setPlaybackState(new PlaybackStateCompat.Builder().setActions(PlaybackStateCompat.ACTION_PLAY
                    | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_STOP | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                    | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS).build());
            mediaSession.setActive(true);
        } catch (RemoteException e) {
            e.printStackTrace();
        }


        try {
            if (mediaPlayer != null) {

                // Effects are bound to this player; settings are applied only when all three were
                // obtained, and any failure is ignored so playback still works without effects.
                bassBoost = AudioEffects.getBassBoost(mediaPlayer);
                virtualizer = AudioEffects.getVirtualizer(mediaPlayer);
                equalizer = AudioEffects.getEqualizer(mediaPlayer);
                if (bassBoost != null && virtualizer != null && equalizer != null) {
                    applyEqualizerSettings(getApplicationContext(), mediaPlayer);
                }
            }

        } catch (Exception ignored) {
        }

    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Clears the flag once the player reports it is prepared.
        preparing = false;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);

    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        // Keeps position exact after a seek, between two polling ticks.
        position = mediaPlayer.getCurrentPosition();

    }


    @Override
    public IBinder onBind(Intent arg0) {
        // Returns null, so clients can only start the service, not bind to it.
        return null;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A sticky restart can deliver a null intent, which this check skips.
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            if (action.equalsIgnoreCase("action_play")) {
                // Local variable shadowing the field; only the playlist case writes the field.
                MediaType mediaType =
                        MediaType.YOUTUBE_MEDIA_NONE;
                if (intent.getSerializableExtra("YOUTUBE_TYPE") != null)
                    mediaType = (MediaType) intent.getSerializableExtra("YOUTUBE_TYPE");
                // No media type resumes the existing player. A playlist loads the shared playlist
                // at the index and offset passed in.
                switch (mediaType) {
                    case YOUTUBE_MEDIA_NONE:
                        // With no type the existing player just resumes, without loading anything.
                        mediaPlayer.start();
                        handler.postDelayed(BackgroundPlayService.this.runnable, 0);
                        break;
                    case YOUTUBE_MEDIA_TYPE_PLAYLIST:
                        this.mediaType = MediaType.YOUTUBE_MEDIA_TYPE_PLAYLIST;
                        // Same extra keys that buildNotification writes into the activity intent,
                        // so index and offset round-trip between service and activity.
                        currentIndex = intent.getIntExtra("CURRENTPOSTION", 0);
                        this.position = intent.getLongExtra("CURRENTDURATION", 0);
                        this.playlist = ItemHolder.INSTANCE.items;


                        // If the index is out of range the playlist is stored but nothing is
                        // prepared.
                        if (playlist != null && playlist.size() > 0 && currentIndex < playlist.size()) {
                            currentTrack = playlist.get(currentIndex);
                            loadCurrentTrack();

                        }
                        break;

                }
                // Play is also sent through the session after either case, so its callback sees
                // every play request.
                mediaController.getTransportControls().play();

            } else if (action.equalsIgnoreCase("action_pause")) {
                mediaController.getTransportControls().pause();
            } else if (action.equalsIgnoreCase("action_previous")) {
                mediaController.getTransportControls().skipToPrevious();

            } else if (action.equalsIgnoreCase("action_next")) {
                mediaController.getTransportControls().skipToNext();
            } else if (action.equalsIgnoreCase("action_stop")) {
                mediaController.getTransportControls().stop();
            }
        }
        // Asks the system to recreate the service after it is killed.
        return Service.START_STICKY;
    }

    /**
     * Every action uses request code 1, but the PendingIntents stay distinct because intent
     * matching includes the action string.
     */
    public NotificationCompat.Action createNotificationAction(int icon, String title, String action) {
        Intent intent = new Intent(getApplicationContext(), BackgroundPlayService.class);
        intent.setAction(action);
        return new NotificationCompat.Action.Builder(icon, title, PendingIntent.getService(getApplicationContext(), 1, intent, 0)).build();
    }

    /**
     * Same PendingIntent as createNotificationAction, without an icon or title, for clicks inside
     * the custom views.
     */
    public final PendingIntent createActionIntent(String action) {
        Intent intent = new Intent(getApplicationContext(), BackgroundPlayService.class);
        intent.setAction(action);
        return PendingIntent.getService(getApplicationContext(), 1, intent, 0);
    }

    @Override
    public void onTaskRemoved(Intent intent) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 100 is the same id used by startForeground and by the thumbnail update.
        notificationManager.cancel(100);

    }

    /**
     * The session's state follows the player each time the play or pause button is redrawn, so a
     * headset's play/pause key pauses a playing player and plays a paused one.
     */
    public void addNotificationAction(NotificationCompat.Action action) {
        // Copies the controller's current state so the actions set in onCreate are kept, then sets
        // playing or paused from the player, at position with speed 1.
        mediaSession.setPlaybackState(new PlaybackStateCompat.Builder(mediaController.getPlaybackState())
                .setState(mediaPlayer != null && mediaPlayer.isPlaying() ? PlaybackStateCompat.STATE_PLAYING
                        : PlaybackStateCompat.STATE_PAUSED, position, 1f).build());
        try {
            // Failures while building the notification are ignored so playback is not interrupted.
            buildNotification(action.icon, action.actionIntent);
        } catch (Exception e) {

        }
    }

    /**
     * Builds small and large custom views, goes foreground with id 100, then loads a thumbnail
     * asynchronously and reposts the same notification when it arrives.
     */
    public final Notification buildNotification(int drawable, PendingIntent intentAction) {
        Context applicationContext = getApplicationContext();

        Intent pauseIntent = new Intent(applicationContext, BackgroundPlayService.class);
        pauseIntent.setAction("action_stop");
        PendingIntent openIntent;
        Intent intentOpen = new Intent(this, ExoVideoPlayerActivity.class);
        // These extras let the tapped notification reopen the player activity at the current index
        // and offset.
        intentOpen.putExtra("COMMING_FROM", true);
        intentOpen.putExtra("CURRENTDURATION", position);
        intentOpen.putExtra("CURRENTPOSTION", currentIndex);
        openIntent = PendingIntent.getActivity(this, 0, intentOpen, PendingIntent.FLAG_UPDATE_CURRENT);
        final RemoteViews smallView = new RemoteViews(getPackageName(), R.layout.status_bar);
        final RemoteViews largeView = new RemoteViews(getPackageName(), R.layout.status_bar_big);


        smallView.setImageViewResource(com.bumptech.glide.R.id.icon,
                R.drawable.ic_launcher_round);
        largeView.setImageViewResource(com.bumptech.glide.R.id.icon,
                R.drawable.ic_launcher_round);

        String title = currentTrack.fileName;
        // Title and duration are filled in only when the file name is known.
        if (title != null) {
            smallView.setTextViewText(R.id.trackname, title);
            smallView.setTextViewText(R.id.artistalbum, "Duration :- " + (currentTrack.getClockDuration()));

            largeView.setTextViewText(R.id.trackname, currentTrack.fileName);
            largeView.setTextViewText(R.id.artistalbum, "Duration :- " + (currentTrack.getClockDuration()));
        }

        // The icon and intent come from the caller, so the one play slot can show play or pause.
        smallView.setImageViewResource(R.id.play, drawable);
        smallView.setOnClickPendingIntent(R.id.play, intentAction);
        largeView.setImageViewResource(R.id.play, drawable);
        largeView.setOnClickPendingIntent(R.id.play, intentAction);

        // Notification action buttons...
        smallView.setOnClickPendingIntent(R.id.skip,
                createActionIntent("action_next"));

        largeView.setOnClickPendingIntent(R.id.skip,
                createActionIntent("action_next"));

        smallView.setOnClickPendingIntent(R.id.prev,
                createActionIntent("action_previous"));

        largeView.setOnClickPendingIntent(R.id.prev,
                createActionIntent("action_previous"));

        smallView.setOnClickPendingIntent(R.id.close,
                createActionIntent("action_stop"));

        largeView.setOnClickPendingIntent(R.id.close,
                createActionIntent("action_stop"));

        NotificationCompat.Builder builder = new NotificationCompat.Builder(applicationContext, "Play In Background");
        // Kept in a field; the thumbnail callback reposts only while it is non-null.
        notificationBuilder = builder;

        builder.setCustomContentView(smallView);
        builder.setCustomBigContentView(largeView);
        builder.setSmallIcon(R.drawable.ic_launcher_round);
        final Notification notification = builder.build();
        // Marked ongoing so the user cannot swipe it away while it is shown.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;

        notification.icon = R.drawable.ic_launcher_round;

        notification.contentIntent = openIntent;

        if (currentTrack != null) {
            String videoPath = currentTrack.filePath;
            if (videoPath != null && !videoPath.isEmpty()) {

                // Glide decodes a frame of the video at 250 by 250 off the main thread; the
                // callback writes it into both views and reposts under id 100.
                Glide.with(getApplicationContext())
                        .asBitmap()
                        .load(currentTrack.filePath)
                        .override(250, 250)
                        .placeholder(R.drawable.ic_launcher_round)
                        .into(new SimpleTarget() {
                            @Override
                            public void onResourceReady(Object resource, Transition transition) {
                                Bitmap myBitmap = (Bitmap) resource;
                                // Skips an empty bitmap so the placeholder icon stays.
                                if (myBitmap != null && myBitmap.getWidth() > 0) {
                                    if (notificationBuilder != null) {
                                        smallView.setImageViewBitmap(R.id.albumArt, myBitmap);
                                        largeView.setImageViewBitmap(R.id.albumArt, myBitmap);
                                        NotificationManager mNotificationManager = (NotificationManager) BackgroundPlayService.this.getSystemService(Context.NOTIFICATION_SERVICE);
                                        mNotificationManager.notify(100, notification);
                                    }
                                }

                            }
                        });


            }
        }



        // Runs before the thumbnail is ready; the later notify replaces the notification with the
        // same id.
        startForeground(100, notification);
        return notification;
    }

    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Nulled so the polling runnable stops on its next tick.
            mediaPlayer = null;
        }

        AudioEffects.release();
        mediaSession.release();
        super.onDestroy();
    }

    /**
     * Restores saved equalizer settings: "eqz_select_band" of 101 applies custom band levels, any
     * other value is used as a preset index, then bass boost and virtualizer are set up.
     */
    public final void applyEqualizerSettings(Context context, MediaPlayer mediaPlayer) {
        try {
            int progress = PreferenceHelper.loadInt(context, "eqz_select_band");
            int enabled = PreferenceHelper.loadInt(context, "EQ_ENABLED");
            if (equalizer != null) {


                if (progress == 101) {
                    short minEQ = equalizer.getBandLevelRange()[0];
                    short maxEQ = equalizer.getBandLevelRange()[1];
                    short bands = equalizer.getNumberOfBands();
                    short iEq = 0;
                    int[] arrayBand = EqualizerPresets.getCustomBandLevels();
                    // Each stored level is an offset from the minimum level in millibels; with a
                    // minimum of -1500 and a stored 1200 the band is set to -300.
                    while (iEq < bands) {

                        // A failing band, such as one past the end of the stored array, is skipped
                        // so the remaining bands are still set.
                        try {
                            equalizer.setBandLevel(iEq, (short) (arrayBand[iEq] + minEQ));
                        } catch (Exception e) {

                        }
                        iEq++;
                    }

                } else {


                    equalizer.usePreset((short) progress);
                }


                // EQ_ENABLED of 0 means enabled, matching setAudioEffectsEnabled; the strength
                // comes from EqualizerPresets.
                if (PreferenceHelper.loadInt(context, "EQ_ENABLED") == 0 && bassBoost != null) {
                    bassBoost.setStrength(EqualizerPresets.getEffectStrength());
                    bassBoost.setEnabled(true);
                }
                if (PreferenceHelper.loadInt(context, "EQ_ENABLED") == 0 && virtualizer != null) {
                    // Strength 10 on the virtualizer's 0 to 1000 scale.
                    virtualizer.setStrength((short) 10);
                    virtualizer.setEnabled(true);
                }
                // Applies the saved enabled state to all three effects last.
                setAudioEffectsEnabled(enabled);
            }
        } catch (Exception e2) {

        }
    }

    /**
     * A state of 0 enables every effect that exists and any other value disables them; errors are
     * swallowed only while enabling.
     */
    public final void setAudioEffectsEnabled(int state) {
        if (state == 0) {
            try {
                if (this.equalizer != null) {
                    this.equalizer.setEnabled(true);
                }
                if (this.bassBoost != null) {
                    this.bassBoost.setEnabled(true);
                }

                if (this.virtualizer != null) {
                    this.virtualizer.setEnabled(true);
                }
            } catch (Exception e) {

            }
        } else {
            if (equalizer != null) {
                equalizer.setEnabled(false);
            }
            if (bassBoost != null) {
                bassBoost.setEnabled(false);
            }

            if (virtualizer != null) {
                virtualizer.setEnabled(false);
            }
        }
    }
}
