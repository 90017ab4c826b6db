/*
 * Exercises the home screen's sections and the playing queue against three fake songs: Anthem and
 * Canon by Alpha on album First, and Ballad by Beta on Second. Helpers build MainActivity on a
 * chosen tab, start the service the app requested, fetch a bound song row and open the queue sheet
 * from the now-playing screen. The tests trace how queue edits move the playing index and what a
 * song's overflow menu does to the queue and to the file on disk. They also check how a saved
 * playlist keeps its songs when another song is deleted, and how artist and album taps and the
 * saved section order behave across restarts.
 */
package com.galrito.xvideoplayer.musicplayer.LauncherActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static device.DeviceHost.choose;
import static device.DeviceHost.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.galrito.xvideoplayer.musicplayer.AllViews.FastScroller;
import com.galrito.xvideoplayer.musicplayer.AudioActivities.SplashScreen;
import com.galrito.xvideoplayer.musicplayer.CurrentPlaying.CurrentSongPlayingActivity;
import com.galrito.xvideoplayer.musicplayer.MusicApplication;
import com.galrito.xvideoplayer.musicplayer.R;
import com.galrito.xvideoplayer.musicplayer.Services.Music_Player_Service;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.model.Song;
import app.ui.dialog.CustomizeSectionDialog;
import app.ui.sheets.QueueBottomSheet;
import app.ui2.SongListAdapter;
import app.ui3.MusicAdapter;
import app.util.touch.ItemTouchHelperCallback;
import device.DeviceHost;
import device.MediaStoreProvider;
import f.h.b.b.i.d.SharedHelpers;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class MusicLibraryTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final MusicApplication app = MusicApplication.instance;

    @Before
    public void setUp() throws Exception {
        song("a.mp3", "Anthem", "Alpha", "First");
        song("b.mp3", "Ballad", "Beta", "Second");
        song("c.mp3", "Canon", "Alpha", "First");
        MediaStoreProvider.folder = folder.getRoot();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    private void song(String name, String title, String artist, String album) throws Exception {
        DeviceHost.song(folder.getRoot(), name, title, artist, album, 60_000);
    }

    private MainActivity home(String section) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Selects the tab whose text equals section, and leaves the default tab if none matches.
        // It then runs 100 ms of looper time so the section's list can load and lay out.
        for (int i = 0; i < home.sections.getTabCount(); i++) {
            if (home.sections.getTabAt(i).getText().toString().equals(section)) {
                home.sections.getTabAt(i).select();
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        return home;
    }

    /** Starts the service that the app asked for, as the device does, and waits until it plays. */
    private Music_Player_Service startRequestedService() throws Exception {
        // getNextStartedService removes the intent it returns, so each play request is turned into
        // a running service at most once.
        Intent started = shadowOf(app).getNextStartedService();
        Music_Player_Service service = Robolectric.buildService(Music_Player_Service.class, started).create().startCommand(0, 1).get();
        waitUntil(() -> service.mediaPlayer.isPlaying());
        return service;
    }

    private static List<String> titles(List<Song> songs) {
        List<String> titles = new ArrayList<>();
        for (Song song : songs) {
            titles.add(song.title);
        }
        return titles;
    }

    private static SongListAdapter.SongViewHolder songRow(MainActivity home, int position) {
        // Scrolling first makes sure the row is bound; findViewHolderForAdapterPosition returns
        // null for rows that are not laid out.
        home.sectionList.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        return (SongListAdapter.SongViewHolder) home.sectionList.findViewHolderForAdapterPosition(position);
    }

    private QueueBottomSheet queueSheet(Music_Player_Service service) {
        CurrentSongPlayingActivity screen = Robolectric.buildActivity(CurrentSongPlayingActivity.class).setup().get();
        // The sheet is found by its "queue" tag only after the idled looper has run the click's
        // fragment transaction.
        screen.findViewById(R.id.queue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (QueueBottomSheet) screen.getSupportFragmentManager().findFragmentByTag("queue");
    }

    @Test
    public void theQueueSheetReordersRemovesAndSavesTheQueueAsAPlaylist() throws Exception {
        // Index 1 is Ballad, in the middle of Anthem, Ballad, Canon, so moves and removals around
        // it shift the playing index.
        app.songController.play(SharedHelpers.getSongs("SONGS", ""), 1);
        Music_Player_Service service = startRequestedService();
        QueueBottomSheet sheet = queueSheet(service);
        assertEquals(3, sheet.queueList.getAdapter().getItemCount());

        // The scroller's bubble fades in on each touch, the one after a faded release too.
        FastScroller scroller = sheet.fastScroller;
        // Each touch is followed by 1.1 s of looper time, so any fade started by the previous
        // event has finished before the next event arrives.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN}) {
            scroller.onTouchEvent(MotionEvent.obtain(0, 0, action, scroller.handle.getX(), 0, 0));
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        }
        assertEquals(View.VISIBLE, scroller.bubble.getVisibility());
        assertEquals(1f, scroller.bubble.getAlpha(), 0.01f);

        ItemTouchHelperCallback rows = new ItemTouchHelperCallback(sheet.adapter);
        RecyclerView list = sheet.queueList;
        // Dragging row 0 onto row 1 swaps Anthem and Ballad, and the playing Ballad's index
        // follows it from 1 to 0.
        rows.onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        assertEquals(Arrays.asList("Ballad", "Anthem", "Canon"), titles(service.songList));
        assertEquals(0, service.currentIndex);
        // Swiping row 1 removes Anthem from both the service's list and the sheet's adapter.
        rows.onSwiped(list.findViewHolderForAdapterPosition(1), 0);
        assertEquals(Arrays.asList("Ballad", "Canon"), titles(service.songList));
        assertEquals(2, list.getAdapter().getItemCount());

        sheet.overflowButton.performClick();
        choose(R.id.menu_save);
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        // The save button stays disabled until the name field has text.
        assertFalse(name.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        ((EditText) ((ViewGroup) name.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("Evening");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A new sheet is opened before clearing. Clearing empties the service's list and makes the
        // service stop itself.
        sheet = queueSheet(service);
        sheet.overflowButton.performClick();
        choose(R.id.menu_clear);
        assertTrue(service.songList.isEmpty());
        assertTrue(shadowOf(service).isStoppedBySelf());

        // Deleting another song leaves the playlist with its own songs.
        assertTrue(new File(folder.getRoot(), "a.mp3").delete());
        // Evening is the first playlist. Tapping it replaces the service's list with exactly
        // Ballad and Canon.
        MainActivity home = home("PLAYLISTS");
        MusicAdapter playlists = (MusicAdapter) home.sectionList.getAdapter();
        assertEquals("Evening", playlists.items.get(0).title);
        home.sectionList.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(Arrays.asList("Ballad", "Canon"), titles(service.songList));
    }

    @Test
    public void removingAndMovingRowsKeepsThePlayingSongsIndex() throws Exception {
        app.songController.play(SharedHelpers.getSongs("SONGS", ""), 1);
        Music_Player_Service service = startRequestedService();
        QueueBottomSheet sheet = queueSheet(service);
        // Moving Canon from 2 to 1 gives Anthem, Canon, Ballad, so the playing Ballad moves to
        // index 2. The second move puts Ballad back at 1.
        sheet.adapter.onItemMove(2, 1);
        assertEquals("Ballad", service.songList.get(service.currentIndex).title);
        sheet.adapter.onItemMove(2, 1);
        assertEquals(1, service.currentIndex);
        // Dismissing Anthem at 0 shifts Ballad to index 0. Dismissing the playing row then sets
        // the index to -1, and playNext starts again from index 0 with Canon, the only song left.
        sheet.adapter.onItemDismiss(0);
        assertEquals("Ballad", service.songList.get(service.currentIndex).title);
        sheet.adapter.onItemDismiss(service.currentIndex);
        assertEquals(-1, service.currentIndex);
        service.playNext();
        waitUntil(() -> service.mediaPlayer.isPlaying());
        assertEquals(0, service.currentIndex);
    }

    @Test
    public void aSongsMenuQueuesItOrDeletesIt() throws Exception {
        app.songController.play(SharedHelpers.getSongs("SONGS", ""), 0);
        Music_Player_Service service = startRequestedService();
        MainActivity home = home("SONGS");

        // Row 2 is Canon. Play next inserts it at index 1, right after the playing Anthem, so the
        // queue holds four songs.
        songRow(home, 2).overflowButton.performClick();
        choose(R.id.play_next);
        waitUntil(() -> service.songList.size() == 4);
        assertEquals("Canon", service.songList.get(1).title);
        assertEquals("Canon will be played next", ShadowToast.getTextOfLatestToast());

        // Add to queue appends Ballad at the end, index 4 of five.
        songRow(home, 1).overflowButton.performClick();
        choose(R.id.add_to_queue);
        waitUntil(() -> service.songList.size() == 5);
        assertEquals("Ballad", service.songList.get(4).title);

        // Delete removes b.mp3 from disk and from the adapter's list, leaving Anthem and Canon.
        songRow(home, 1).overflowButton.performClick();
        choose(R.id.delete_song);
        waitUntil(() -> "b.mp3 deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(folder.getRoot(), "b.mp3").exists());
        assertEquals(Arrays.asList("Anthem", "Canon"), titles(((SongListAdapter) home.sectionList.getAdapter()).songs));
    }

    @Test
    public void theHomeShowsItsSectionsInTheSavedOrderAndATapPlays() throws Exception {
        // The splash keeps the artists, as it does at each start.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // With the io scheduler on trampoline, the splash fills the artist table synchronously
        // once permission is granted; result 0 is PERMISSION_GRANTED.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        splash.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        shadowOf(Looper.getMainLooper()).idle();
        // Reset restores RxJava's default schedulers so the screens that follow run their
        // background work as usual.
        RxJavaPlugins.reset();
        MainActivity artists = home("ARTISTS");
        assertEquals("Alpha", ((MusicAdapter) artists.sectionList.getAdapter()).items.get(0).title);
        // Tapping Alpha plays Alpha's two songs, Anthem and Canon, in that order.
        artists.sectionList.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(Arrays.asList("Anthem", "Canon"), titles(startRequestedService().songList));

        MainActivity home = home("ALBUMS");
        List<String> order = new ArrayList<>();
        for (int i = 0; i < home.sections.getTabCount(); i++) {
            order.add(home.sections.getTabAt(i).getText().toString());
        }
        // These are the five tabs in their starting order, before any rearranging.
        assertEquals(Arrays.asList("VIDEO", "SONGS", "ALBUMS", "ARTISTS", "PLAYLISTS"), order);
        MusicAdapter albums = (MusicAdapter) home.sectionList.getAdapter();
        assertEquals(Arrays.asList("First", "Second"), Arrays.asList(albums.items.get(0).title, albums.items.get(1).title));
        // Album position 1 is Second, whose only song is Ballad.
        home.sectionList.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Arrays.asList("Ballad"), titles(app.musicService.songList));

        home.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.arrange_sections));
        shadowOf(Looper.getMainLooper()).idle();
        CustomizeSectionDialog arrange = (CustomizeSectionDialog) home.getFragmentManager().findFragmentByTag("sections");
        RecyclerView rows = arrange.recyclerView;
        // Dragging row 4 onto row 3 puts PLAYLISTS ahead of ARTISTS, and the positive button
        // applies the new order.
        new ItemTouchHelperCallback((app.util.touch.ItemTouchAdapter) rows.getAdapter(), false)
                .onMove(rows, rows.findViewHolderForAdapterPosition(4), rows.findViewHolderForAdapterPosition(3));
        ((android.app.AlertDialog) arrange.getDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("PLAYLISTS", home.sections.getTabAt(3).getText().toString());

        // A brand-new MainActivity shows the same order, so the arrangement is stored and not kept
        // only in the old activity.
        MainActivity restarted = home("VIDEO");
        assertEquals("PLAYLISTS", restarted.sections.getTabAt(3).getText().toString());
        assertEquals("ARTISTS", restarted.sections.getTabAt(4).getText().toString());
    }
}
