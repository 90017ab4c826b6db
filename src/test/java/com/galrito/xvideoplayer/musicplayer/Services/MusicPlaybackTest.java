/*
 * Drives Music_Player_Service through each way the app reaches it: the home song list, the mini
 * player, the now-playing screen, notification actions, media keys and the queue widget. It also
 * covers SongPlayActivity for files opened from outside the app. setUp places three songs (a, b
 * and c, lasting 180, 200 and 220 seconds) in a temporary folder served through
 * MediaStoreProvider. A screen or app.songController asks for the service to start.
 * startRequestedService then picks up that recorded start intent and creates the service, and
 * tests wait for its shadow MediaPlayer to report playing before they assert. The queue, the
 * current index and seek positions also go through AppConfig and the database holder, which lets
 * the mini player and a restarted service continue from where playback stopped.
 */
package com.galrito.xvideoplayer.musicplayer.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static device.DeviceHost.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.media.session.MediaSession;
import android.media.session.MediaSessionLegacyHelper;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrito.xvideoplayer.musicplayer.BroadcastReceivers.NotificationBroadcastReceiver;
import com.galrito.xvideoplayer.musicplayer.CurrentPlaying.CurrentSongPlayingActivity;
import com.galrito.xvideoplayer.musicplayer.CurrentPlaying.PlayingBottomBarFragment;
import com.galrito.xvideoplayer.musicplayer.CurrentPlaying.SongPlayActivity;
import com.galrito.xvideoplayer.musicplayer.LauncherActivity.MainActivity;
import com.galrito.xvideoplayer.musicplayer.MusicApplication;
import com.galrito.xvideoplayer.musicplayer.R;
import com.galrito.xvideoplayer.musicplayer.Widget.QueueWidgetProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;

import app.media.music.player.util.AppConfig;
import app.model.Song;
import app.ui2.SongListAdapter;
import app.player.widget.queue.service.QueueRemoteViewsService;
import device.DeviceHost;
import device.MediaStoreProvider;
import f.h.b.b.i.d.SharedHelpers;

@RunWith(RobolectricTestRunner.class)
public class MusicPlaybackTest {
    /**
     * Prefix shared by the app's broadcast actions and extras, such as UPDATE_NOW_PLAYING_UI and
     * PLAY_PAUSE.
     */
    private static final String ACTION = "com.galrito.xvideoplayer.musicplayer.action.";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MusicApplication app;

    @Before
    public void setUp() throws Exception {
        app = MusicApplication.instance;
        DeviceHost.forgetFileProviderRoots();
        song("a.mp3", "Anthem", "Alpha", 180_000);
        song("b.mp3", "Ballad", "Beta", 200_000);
        song("c.mp3", "Canon", "Gamma", 220_000);
        // The root holds only the three songs, so the library and every queue built from it have
        // three entries in file order a, b, c.
        MediaStoreProvider.folder = folder.getRoot();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    private void song(String name, String title, String artist, int duration) throws Exception {
        // Every song shares the album "Album". The duration is in milliseconds and sets what the
        // player and the seek bars report.
        DeviceHost.song(folder.getRoot(), name, title, artist, "Album", duration);
    }

    /** Starts the service that the app asked for, as the device does. */
    private Music_Player_Service startRequestedService() {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(Music_Player_Service.class.getName(), started.getComponent().getClassName());
        // The service is created and then sent one start command with flags 0 and start id 1, as
        // the system would deliver the recorded intent.
        return Robolectric.buildService(Music_Player_Service.class, started).create().startCommand(0, 1).get();
    }

    /** Plays the library from its song at index and waits until it sounds. */
    private Music_Player_Service playLibraryAt(int index) throws Exception {
        app.songController.play(SharedHelpers.getSongs("SONGS", ""), index);
        Music_Player_Service service = startRequestedService();
        // Playback has not begun when the start call returns, so callers wait for isPlaying before
        // checking anything.
        waitUntil(() -> service.mediaPlayer.isPlaying());
        return service;
    }

    private String playing(Music_Player_Service service) {
        for (String name : new String[]{"a.mp3", "b.mp3", "c.mp3"}) {
            // Compares the data source the shadow player was given with that of each song file;
            // returns null when it matches none of the three.
            if (DataSource.toDataSource(new File(folder.getRoot(), name).getAbsolutePath()).equals(shadowOf(service.mediaPlayer).getDataSource())) {
                return name;
            }
        }
        return null;
    }

    private Notification notification() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1056);
    }

    private int updates() {
        int count = 0;
        // Counts every UPDATE_NOW_PLAYING_UI broadcast the app has sent so far in this test.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ((ACTION + "UPDATE_NOW_PLAYING_UI").equals(intent.getAction())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void aTapOnAHomeSongPlaysItWithTheListAsQueue() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.sections.getTabAt(1).select();
        RecyclerView songs = home.sectionList;
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, songs.getAdapter().getItemCount());
        // Row 1 is "Ballad", at 200_000 ms: 200 s is 3 min 20 s, shown as "03:20".
        assertEquals("03:20", ((SongListAdapter.SongViewHolder) songs.findViewHolderForAdapterPosition(1)).rightSubText.getText().toString());

        songs.findViewHolderForAdapterPosition(1).itemView.performClick();
        // A tap both opens the now-playing screen and asks for the service; the service start is
        // picked up separately below.
        assertEquals(CurrentSongPlayingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        Music_Player_Service service = startRequestedService();
        waitUntil(() -> service.mediaPlayer.isPlaying());

        assertEquals("b.mp3", playing(service));
        // The whole three-song list becomes the queue, with the tapped row's index 1 as the
        // current position.
        assertEquals(3, service.songList.size());
        assertEquals(1, service.currentIndex);
        assertEquals("Ballad", notification().extras.getString(Notification.EXTRA_TITLE));
        assertTrue(updates() > 0);
        // The equalizer is set up once playback starts.
        assertTrue(service.audioEffects.equalizer != null);
    }

    @Test
    public void queueIndexWrapsAtBothEndsAndSurvivesARestart() throws Exception {
        Music_Player_Service service = playLibraryAt(2);
        // From the last index, 2, next wraps to index 0, which is a.mp3.
        service.playNext();
        waitUntil(() -> service.mediaPlayer.isPlaying());
        assertEquals("a.mp3", playing(service));
        assertEquals(0, service.currentIndex);

        // From index 0, previous wraps back to index 2, which is c.mp3, and that index is stored
        // as CURRENT_SONG_POSITION.
        service.playPrevious();
        waitUntil(() -> service.mediaPlayer.isPlaying());
        assertEquals("c.mp3", playing(service));
        assertEquals(2, AppConfig.getInstance().getInt(AppConfig.SettingsKeys.CURRENT_SONG_POSITION, -1));

        // Destroying the service marks it unbound and saves the queue in order, so "Anthem" comes
        // back first among the 3 saved songs.
        service.onDestroy();
        assertFalse(app.serviceBound);
        ArrayList<Song> saved = app.getDatabaseHolder().getQueueSongs();
        assertEquals("Anthem", saved.get(0).title);
        assertEquals(3, saved.size());
    }

    @Test
    public void pauseAndPlayTellTheScreensWithThePlayPauseExtra() throws Exception {
        Music_Player_Service service = playLibraryAt(0);
        service.togglePlayPause();
        assertFalse(service.mediaPlayer.isPlaying());
        Intent last = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        // The default is true, so this only passes when the last broadcast actually carries
        // PLAY_PAUSE set to false.
        assertFalse(last.getBooleanExtra(ACTION + "PLAY_PAUSE", true));
        service.togglePlayPause();
        assertTrue(service.mediaPlayer.isPlaying());
    }

    @Test
    public void miniPlayerShowsTheSavedQueueWhileTheServiceIsUnboundAndPlaysFromThere() throws Exception {
        // The queue, index 2 and seek positions are saved with no service running, as though
        // playback had been stopped earlier.
        app.getDatabaseHolder().saveQueueSongs(SharedHelpers.getSongs("SONGS", ""));
        AppConfig.getInstance().putInt(AppConfig.SettingsKeys.CURRENT_SONG_POSITION, 2);
        AppConfig.getInstance().putInt(AppConfig.SettingsKeys.SONG_TOTAL_SEEK_DURATION, 220_000);
        AppConfig.getInstance().putInt(AppConfig.SettingsKeys.SONG_CURRENT_SEEK_DURATION, 65_000);

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        PlayingBottomBarFragment bar = (PlayingBottomBarFragment) home.getSupportFragmentManager().findFragmentById(R.id.bottom_bar);
        waitUntil(() -> bar.rootView.getVisibility() == View.VISIBLE);
        assertEquals(3, bar.adapter.getItemCount());
        assertEquals(220_000, bar.seekBar.getMax());
        assertEquals(65_000, bar.seekBar.getProgress());
        // 65_000 ms is 65 s, or 1 min 5 s, shown as "01:05".
        assertEquals("01:05", bar.durationText.getText().toString());
        assertFalse(app.serviceBound);

        // The play button must start the service from the saved state and continue c.mp3 from at
        // least the saved 65_000 ms.
        bar.fabPlayPause.performClick();
        Music_Player_Service service = startRequestedService();
        waitUntil(() -> service.mediaPlayer.isPlaying());
        assertEquals("c.mp3", playing(service));
        assertTrue(service.mediaPlayer.getCurrentPosition() >= 65_000);
    }

    @Test
    public void miniPlayerPlaysPausesAndOpensNowPlaying() throws Exception {
        Music_Player_Service service = playLibraryAt(0);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        PlayingBottomBarFragment bar = (PlayingBottomBarFragment) home.getSupportFragmentManager().findFragmentById(R.id.bottom_bar);
        // The service is already playing, so the bar is visible as soon as the activity is set up,
        // with its maximum equal to a.mp3's 180_000 ms.
        assertEquals(View.VISIBLE, bar.rootView.getVisibility());
        assertEquals(180_000, bar.seekBar.getMax());

        bar.fabPlayPause.performClick();
        assertFalse(service.mediaPlayer.isPlaying());
        bar.fabPlayPause.performClick();
        assertTrue(service.mediaPlayer.isPlaying());

        bar.seekBar.setProgress(30_000);
        // Setting progress alone does not seek; the seek is applied when the listener's
        // stop-tracking callback runs.
        bar.onSeekBarChangeListener.onStopTrackingTouch(bar.seekBar);
        shadowOf(Looper.getMainLooper()).idle();
        // Dividing then multiplying by 1000 cuts the position down to whole seconds, for example
        // 30_412 becomes 30_000, so time that passed after the seek does not fail the check.
        assertEquals(30_000, service.mediaPlayer.getCurrentPosition() / 1000 * 1000);

        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the first queue row in the bar opens the now-playing screen.
        bar.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(CurrentSongPlayingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nowPlayingShowsTheCurrentSongAndFollowsNext() throws Exception {
        Music_Player_Service service = playLibraryAt(0);
        CurrentSongPlayingActivity screen = Robolectric.buildActivity(CurrentSongPlayingActivity.class).setup().get();
        assertEquals("Anthem", screen.titleText.getText().toString());
        assertEquals("Alpha", screen.artistText.getText().toString());

        screen.findViewById(R.id.next).performClick();
        // Waits until the player is playing again and the screen's title has switched to the next
        // song, "Ballad".
        waitUntil(() -> service.mediaPlayer.isPlaying() && "Ballad".contentEquals(screen.titleText.getText()));
        assertEquals(3, screen.queueSongs.size());
    }

    @Test
    public void notificationButtonsDriveTheService() throws Exception {
        Music_Player_Service service = playLibraryAt(0);
        Notification.Action[] actions = notification().actions;

        // Action index 2 moves to the next song, from index 0 to 1.
        actions[2].actionIntent.send();
        waitUntil(() -> service.currentIndex == 1 && service.mediaPlayer.isPlaying());
        // The notification is read again after the song changes, and the actions from that read
        // are used from here on.
        actions = notification().actions;
        // Action 0 goes back to index 0, and action 1 toggles between pause and play; its title
        // shows the action a tap would perform next.
        actions[0].actionIntent.send();
        waitUntil(() -> service.currentIndex == 0 && service.mediaPlayer.isPlaying());
        actions[1].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service.mediaPlayer.isPlaying());
        assertEquals("Play", notification().actions[1].title.toString());
        actions[1].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.mediaPlayer.isPlaying());
        assertEquals("Pause", notification().actions[1].title.toString());

        // An explicit broadcast to the notification receiver with INDEX 2 jumps the queue straight
        // to that index.
        app.sendBroadcast(new Intent(app, NotificationBroadcastReceiver.class).putExtra("INDEX", 2));
        waitUntil(() -> service.currentIndex == 2 && service.mediaPlayer.isPlaying());

        // A seek made while paused is where the next start plays from.
        service.togglePlayPause();
        // The seek happens while paused; action 3 then stops the service. After onDestroy, a new
        // service built without an intent must resume c.mp3 from at least 70_000 ms.
        service.mediaPlayer.seekTo(70_000);
        actions[3].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
        service.onDestroy();
        Music_Player_Service restarted = Robolectric.buildService(Music_Player_Service.class).create().get();
        restarted.play();
        waitUntil(() -> restarted.mediaPlayer.isPlaying());
        assertEquals("c.mp3", playing(restarted));
        assertTrue(restarted.mediaPlayer.getCurrentPosition() >= 70_000);
    }

    /** The platform's record of the app that the media buttons go to. */
    private MediaSession mediaButtonSession(Music_Player_Service service) {
        // Looks up the platform session registered for the service's media-button intent; the
        // result is null once no session is registered for it.
        return MediaSessionLegacyHelper.getHelper(app).getSession(service.mediaButtonIntent());
    }

    @Test
    public void mediaKeysStartTheServiceOrDriveIt() throws Exception {
        // Only the queue is saved, and no service is running, so the NEXT key has to start the
        // service itself; it then plays index 1.
        app.getDatabaseHolder().saveQueueSongs(SharedHelpers.getSongs("SONGS", ""));
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT)));
        shadowOf(Looper.getMainLooper()).idle();
        Music_Player_Service service = startRequestedService();
        waitUntil(() -> service.mediaPlayer.isPlaying());
        assertEquals(1, service.currentIndex);
        assertTrue(mediaButtonSession(service).isActive());

        // A key that the platform sends through its record reaches the app whole.
        DeviceHost.mediaButton(mediaButtonSession(service), KeyEvent.KEYCODE_MEDIA_PAUSE);
        // The pause key sent through the platform session takes effect right away, with no wait.
        assertFalse(service.mediaPlayer.isPlaying());
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS)));
        waitUntil(() -> service.currentIndex == 0 && service.mediaPlayer.isPlaying());
        service.onDestroy();
        // After onDestroy no session is registered for the media-button intent any longer.
        assertNull(mediaButtonSession(service));
    }

    @Test
    public void widgetShowsTheSongAndQueueAndItsButtonsWork() throws Exception {
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // The widget is created before playback begins, so it receives the updates the service
        // pushes.
        int widget = shadowOf(manager).createWidget(QueueWidgetProvider.class, R.layout.queue_widget_layout);
        Music_Player_Service service = playLibraryAt(0);

        View view = shadowOf(manager).getViewFor(widget);
        assertEquals("Anthem", ((TextView) view.findViewById(R.id.songName5)).getText().toString());
        assertEquals("Alpha", ((TextView) view.findViewById(R.id.artistName)).getText().toString());
        // The widget's next button must move the service to index 1, and a fresh read of the
        // widget's views then shows "Ballad".
        view.findViewById(R.id.notification_expanded_base_next).performClick();
        waitUntil(() -> service.currentIndex == 1 && service.mediaPlayer.isPlaying());
        view = shadowOf(manager).getViewFor(widget);
        assertEquals("Ballad", ((TextView) view.findViewById(R.id.songName5)).getText().toString());

        // The widget's queue list comes from this factory and has one entry for each of the 3
        // queued songs.
        RemoteViewsService.RemoteViewsFactory queue = Robolectric.buildService(QueueRemoteViewsService.class).create().get()
                .onGetViewFactory(new Intent());
        assertEquals(3, queue.getCount());
    }

    @Test
    public void aMediaStoreLinkPlaysThatSong() throws Exception {
        // The assertion expects media-store id 3 to resolve to c.mp3.
        SongPlayActivity screen = Robolectric.buildActivity(SongPlayActivity.class,
                new Intent(Intent.ACTION_VIEW, ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 3))).setup().get();
        assertEquals("c.mp3", screen.songName.getText().toString());
        assertTrue(screen.mediaPlayer.isPlaying());
    }

    @Test
    public void anAudioFileFromAnotherAppPlaysPausesSeeksAndShares() throws Exception {
        File file = new File(android.os.Environment.getExternalStorageDirectory(), "Download/tune.mp3");
        file.getParentFile().mkdirs();
        file.createNewFile();
        // The shadow player knows this file only once media info is registered for it: a duration
        // of 220_000 ms and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(220_000, 0));
        SongPlayActivity screen = Robolectric.buildActivity(SongPlayActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(file))).setup().get();
        assertEquals("tune.mp3", screen.songName.getText().toString());
        assertTrue(screen.mediaPlayer.isPlaying());

        screen.playPauseButton.performClick();
        assertFalse(screen.mediaPlayer.isPlaying());
        screen.playPauseButton.performClick();
        assertTrue(screen.mediaPlayer.isPlaying());

        // Progress 50 is expected to land halfway through the 220_000 ms length, at 110_000 ms,
        // once the seek listener's stop callback runs.
        screen.seekBar.setProgress(50);
        new app.media.music.player.listener.SongSeekListener(screen).onStopTrackingTouch(screen.seekBar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(110_000, screen.mediaPlayer.getCurrentPosition() / 1000 * 1000);

        screen.shareButton.performClick();
        // The share action starts a chooser, and the intent it wraps must pass the audio as a
        // content URI rather than a file URI.
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        screen.onBackPressed();
        // Back closes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anAudioFileThatCantBeOpenedIsSaidSoAndTheScreenCloses() throws Exception {
        // A file that the device's player can't read, and a media-store link to no song.
        File file = new File(android.os.Environment.getExternalStorageDirectory(), "Download/broken.mp3");
        // No media info is registered for this empty file, unlike the file in the previous test.
        file.getParentFile().mkdirs();
        file.createNewFile();
        for (Uri uri : new Uri[]{Uri.fromFile(file), Uri.parse("content://media/external/audio/media/99")}) {
            SongPlayActivity screen = Robolectric.buildActivity(SongPlayActivity.class, new Intent(Intent.ACTION_VIEW, uri)).setup().get();
            assertTrue(screen.isFinishing());
            // For both links the screen shows this error toast and finishes during setup.
            assertEquals("Error! Not able to open this file.", ShadowToast.getTextOfLatestToast());
        }
    }
}
