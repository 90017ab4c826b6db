/*
 * Robolectric tests for playing the list's videos away from the full-screen player. The background
 * button hands playback to BackgroundPlayService with a notification, and the popup button hands
 * it to a floating-window service. setUp writes three small Matroska files, registers a 20-second
 * length for each, stores them in the shared ItemHolder list and grants storage permissions. The
 * player helper opens the Exo player at a position with a 4,000 ms resume point and runs the clock
 * until it plays. Robolectric does not start asked-for services, so startBackgroundService and
 * popup take the intent the app asked for and build and start the service from it. Tests then
 * drive the services by start-command actions, media keys, notification intents and view clicks.
 */
package com.video.player.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static device.DeviceHost.runUntil;
import static device.DeviceHost.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.session.MediaSession;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.View.video.musicplayer.FolderViewScreen;
import com.galrito.xvideoplayer.musicplayer.LauncherActivity.MainActivity;
import com.galrito.xvideoplayer.musicplayer.MusicApplication;
import com.galrito.xvideoplayer.musicplayer.R;
import com.galrito.xvideoplayer.musicplayer.Services.Music_Player_Service;
import com.video.player.Custom_Exoplayer_Control.ExoVideoPlayerActivity;
import com.video.player.FloatingService.videoBackgroundPlayerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.media.model.VideoFileInfo;
import app.model.Song;
import app.system.AudioMuteHelper;
import app.system.ItemHolder;
import app.video.core.player.PlayerController;
import device.DeviceHost;
import device.MatroskaFile;

@RunWith(RobolectricTestRunner.class)
public class BackgroundPlaybackTest {
    /**
     * Filled in the order one, two, three; indexes in the tests refer to this order.
     */
    private final ArrayList<VideoFileInfo> videos = new ArrayList<>();
    private final MusicApplication app = MusicApplication.instance;

    @Before
    public void setUp() throws Exception {
        DeviceHost.forgetFileProviderRoots();
        for (String name : new String[]{"one.mkv", "two.mkv", "three.mkv"}) {
            // Real Matroska content written under Movies, so folder scans find the files.
            File file = MatroskaFile.write(new File(Environment.getExternalStorageDirectory(), "Movies/" + name), 20, null);
            // The device's player knows each file's length.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(20_000, 0));
            VideoFileInfo video = new VideoFileInfo();
            video.fileName = name;
            video.filePath = file.getPath();
            videos.add(video);
        }
        // Set once here, so every activity and service in a test shares the same list.
        ItemHolder.INSTANCE.items = videos;
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private ExoVideoPlayerActivity player(int position) throws Exception {
        // DURATION is passed as a long; the tests later expect playback positions of at least
        // 4,000 ms, carried over from it.
        Intent intent = new Intent(app, ExoVideoPlayerActivity.class).putExtra("POS", position).putExtra("DURATION", 4_000L);
        ExoVideoPlayerActivity activity = Robolectric.buildActivity(ExoVideoPlayerActivity.class, intent).setup().get();
        // Advances the looper clock in 20 ms steps, because playback needs time to pass, not only
        // an idle.
        runUntil(() -> activity.controller.player.isPlaying());
        return activity;
    }

    /** Starts the service that the app asked for, as the device does, its session joined to its controls. */
    private BackgroundPlayService startBackgroundService() throws Exception {
        // getNextStartedService takes the intent off the queue, and the assert fails if the app
        // asked for a different service.
        Intent asked = shadowOf(app).getNextStartedService();
        assertEquals(BackgroundPlayService.class.getName(), asked.getComponent().getClassName());
        BackgroundPlayService service = Robolectric.buildService(BackgroundPlayService.class, asked).create().get();
        // Connects before onStartCommand, so transport commands sent by the service's controller
        // reach its session callback.
        DeviceHost.connect(service.mediaController, service.mediaSession);
        // Start id 1 for the first command; later commands through action use 2.
        service.onStartCommand(asked, 0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    /**
     * Returns null when no notification with that id is posted, or after it is cancelled.
     */
    private static Notification notification(int id) {
        return shadowOf((NotificationManager) MusicApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    private static void action(BackgroundPlayService service, String action) {
        // Notification buttons carry only an action string, so the intent is delivered straight to
        // onStartCommand.
        service.onStartCommand(new Intent(action), 0, 2);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theBackgroundButtonStopsTheMusicAndPlaysTheListsSoundWithItsNotification() throws Exception {
        // A running music service with one 60-second song lets the test check that the background
        // button stops it.
        Music_Player_Service music = Robolectric.buildService(Music_Player_Service.class).create().get();
        File song = new File(app.getFilesDir(), "song.mp3");
        song.createNewFile();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        Song track = new Song(1, "Song", "Artist", 1, "Album", 1, song.getPath(), 0, 60_000);
        track.path = song.getPath();
        music.songList = new ArrayList<>(java.util.Collections.singletonList(track));
        music.playSongAt(0);
        // Waits, because the song's player may become ready only after queued work.
        waitUntil(() -> music.mediaPlayer.isPlaying());

        ExoVideoPlayerActivity activity = player(1);
        // The click is expected to stop the music, clear notification 1056 and finish the
        // activity.
        activity.controller.findViewById(R.id.background).performClick();
        assertFalse(music.mediaPlayer.isPlaying());
        assertNull(notification(1056));
        assertTrue(activity.isFinishing());

        BackgroundPlayService service = startBackgroundService();
        assertTrue(service.mediaPlayer.isPlaying());
        assertEquals("two.mkv", service.currentTrack.fileName);
        // At least 4,000 ms shows the resume point carried over from the activity.
        assertTrue(service.mediaPlayer.getCurrentPosition() >= 4_000);
        Notification shown = notification(100);
        // getSavedIntent reads the intent that the notification's PendingIntent wraps.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(ExoVideoPlayerActivity.class.getName(), open.getComponent().getClassName());
        // The video index travels in the CURRENTPOSTION extra, and COMMING_FROM set to true marks
        // the return from background play.
        assertEquals(1, open.getIntExtra("CURRENTPOSTION", -1));
        assertTrue(open.getBooleanExtra("COMMING_FROM", false));
    }

    @Test
    public void notificationButtonsAndMediaButtonsDriveTheBackgroundPlayer() throws Exception {
        player(0).controller.findViewById(R.id.background).performClick();
        BackgroundPlayService service = startBackgroundService();

        // Starting on one.mkv, next is expected to reach two.mkv and previous to return to
        // one.mkv.
        action(service, "action_pause");
        assertFalse(service.mediaPlayer.isPlaying());
        action(service, "action_play");
        assertTrue(service.mediaPlayer.isPlaying());
        action(service, "action_next");
        assertEquals("two.mkv", service.currentTrack.fileName);
        action(service, "action_previous");
        assertEquals("one.mkv", service.currentTrack.fileName);

        // mediaButton sends the key through the session's own dispatch and runs the clock for a
        // second before the check.
        DeviceHost.mediaButton((MediaSession) service.mediaSession.getMediaSession(), KeyEvent.KEYCODE_MEDIA_PAUSE);
        assertFalse(service.mediaPlayer.isPlaying());
        DeviceHost.mediaButton((MediaSession) service.mediaSession.getMediaSession(), KeyEvent.KEYCODE_MEDIA_PLAY);
        assertTrue(service.mediaPlayer.isPlaying());
        // A headset's play/pause key toggles by the session's state.
        DeviceHost.mediaButton((MediaSession) service.mediaSession.getMediaSession(), KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertFalse(service.mediaPlayer.isPlaying());

        // A tap on the notification reopens the player there, which takes over.
        Intent open = shadowOf(notification(100).contentIntent).getSavedIntent();
        // Reopening from the notification is expected to resume at index 0 and to stop the
        // floating service first, then the background service.
        ExoVideoPlayerActivity reopened = Robolectric.buildActivity(ExoVideoPlayerActivity.class, open).setup().get();
        assertEquals(0, reopened.currentPosition);
        assertEquals(videoBackgroundPlayerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(BackgroundPlayService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // Stop is expected to release the player, leaving the field null, and to cancel
        // notification 100.
        action(service, "action_stop");
        assertNull(service.mediaPlayer);
        assertNull(notification(100));
    }

    @Test
    public void previousAtTheFirstVideoWrapsToTheLastAndNextAtTheLastToTheFirst() throws Exception {
        player(0).controller.findViewById(R.id.background).performClick();
        BackgroundPlayService service = startBackgroundService();
        // With three videos, previous from index 0 wraps to 2, and next from 2 wraps back to 0.
        action(service, "action_previous");
        assertEquals(2, service.currentIndex);
        assertEquals("three.mkv", service.currentTrack.fileName);
        action(service, "action_next");
        assertEquals(0, service.currentIndex);
    }

    @Test
    public void aFoldersPlayButtonPlaysItsVideosInTheBackground() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.video_folders).performClick();
        // The folders screen is built from the intent that the home screen's button started.
        FolderViewScreen folders = Robolectric.buildActivity(FolderViewScreen.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = folders.findViewById(R.id.list);
        // Waits for the folder scan to fill the adapter and for the first row to be laid out
        // before clicking it.
        waitUntil(() -> list.getAdapter().getItemCount() > 0 && list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.play_background).performClick();

        // The service request may come only after the folder's videos are loaded.
        waitUntil(() -> shadowOf(app).peekNextStartedService() != null);
        BackgroundPlayService service = startBackgroundService();
        // All three videos of the Movies folder are expected to form the playlist.
        assertEquals(3, service.playlist.size());
        assertTrue(service.mediaPlayer.isPlaying());
    }

    /** The popup button's floating window, started as the device starts the asked service. */
    private videoBackgroundPlayerService popup() throws Exception {
        // Lets the app draw over other apps when the popup button asks.
        ShadowSettings.setCanDrawOverlays(true);
        player(1).controller.findViewById(R.id.popup).performClick();
        Intent asked = shadowOf(app).getNextStartedService();
        // startCommand(0, 1) runs onStartCommand with flags 0 and start id 1.
        videoBackgroundPlayerService service = Robolectric.buildService(videoBackgroundPlayerService.class, asked).create().startCommand(0, 1).get();
        // Waits for the shared player to play and for the window's normal width, which the size
        // toggle checks later.
        runUntil(() -> PlayerController.player.isPlaying() && service.normalWidth > 0);
        return service;
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are the same, in view-local coordinates.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void thePopupWindowPlaysOnAndItsControlsWork() throws Exception {
        videoBackgroundPlayerService service = popup();
        assertEquals(1, PlayerController.player.getCurrentWindowIndex());
        assertTrue(PlayerController.player.getCurrentPosition() >= 4_000);
        assertEquals("two.mkv", service.titleView.getText().toString());

        // A tap in place is expected to leave the controls hidden.
        touch(service.playerView, MotionEvent.ACTION_DOWN, 10, 10);
        touch(service.playerView, MotionEvent.ACTION_UP, 10, 10);
        assertFalse(service.controlsVisible);
        // A drag from (10, 10) to (60, 90) is an offset of 50 and 80, expected to move the window
        // to x = 50, y = 80.
        touch(service.playerView, MotionEvent.ACTION_DOWN, 10, 10);
        touch(service.playerView, MotionEvent.ACTION_MOVE, 60, 90);
        touch(service.playerView, MotionEvent.ACTION_UP, 60, 90);
        assertEquals(50, service.params.x);
        assertEquals(80, service.params.y);
        assertFalse(service.controlsVisible);

        service.fullScreenIcon.performClick();
        // Full screen is 1.5 times the normal width, with the int cast dropping any fraction; a
        // normal width of 301 gives 451.
        assertEquals((int) (service.normalWidth * 1.5), service.params.width);
        // Runs the work posted by the first click before the second one restores the width.
        shadowOf(Looper.getMainLooper()).idle();
        service.fullScreenIcon.performClick();
        assertEquals(service.normalWidth, service.params.width);

        // Muting twice must restore the starting flag.
        boolean muted = AudioMuteHelper.isMuted;
        service.silentVolumeButton.performClick();
        assertEquals(!muted, AudioMuteHelper.isMuted);
        assertEquals(!muted, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).isStreamMute(AudioManager.STREAM_MUSIC));
        service.silentVolumeButton.performClick();
        assertEquals(muted, AudioMuteHelper.isMuted);

        service.playPauseButton.performClick();
        // From playing, the button is expected to clear playWhenReady.
        assertFalse(PlayerController.player.getPlayWhenReady());

        // Another play command, with no video index, takes the place of the shown window.
        View first = service.floatingView;
        service.onStartCommand(new Intent("com.shapps.ytube.action.playingweb").putExtra("KEY_CURRENT_VIDEO_INDEX", -1), 0, 2);
        // The shadow window manager lists the views added to it; the old floating view must be
        // gone and the new one present.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(service.windowManager)).getViews();
        assertFalse(windows.contains(first));
        assertTrue(windows.contains(service.floatingView));
    }

    @Test
    public void fullScreenAndTheNotificationReturnToThePlayerAndCloseStops() throws Exception {
        videoBackgroundPlayerService service = popup();
        // The floating player posts notification 1, which is expected to reopen the Exo player at
        // index 1.
        Intent open = shadowOf(notification(1).contentIntent).getSavedIntent();
        assertEquals(ExoVideoPlayerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("CURRENTPOSTION", -1));

        // Full screen is expected to reopen the Exo player at POS 1 with a position of at least
        // 4,000 ms, and to stop the service itself.
        service.fullscreenButton.performClick();
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(ExoVideoPlayerActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(1, back.getIntExtra("POS", -1));
        assertTrue(back.getLongExtra("DURATION", 0) >= 4_000);
        assertTrue(shadowOf(service).isStoppedBySelf());

        // popup builds a fresh player and service, so close is checked on a new instance.
        videoBackgroundPlayerService again = popup();
        again.closeButton.performClick();
        assertTrue(shadowOf(again).isStoppedBySelf());
    }
}
