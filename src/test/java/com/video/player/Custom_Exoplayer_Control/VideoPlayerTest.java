/*
 * Robolectric tests that drive the video player activity through its buttons, dialogs and menu
 * items, then check the player, views, preferences and files. setUp writes three Matroska files
 * and fills videos. play hands that list to the app through ItemHolder and opens the player at a
 * chosen index and position, and open waits until the player reports playing. click and tap send
 * user input and then idle the main looper, so work posted by handlers has run before each assert.
 * The subtitle tests switch to a plain video with an SRT beside it. The online searches are served
 * by WebServicesStandIn, and startSubtitleService runs the app's subtitle service on the main
 * thread.
 */
package com.video.player.Custom_Exoplayer_Control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static device.DeviceHost.runUntil;
import static device.DeviceHost.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrito.xvideoplayer.musicplayer.LauncherActivity.MainActivity;
import com.galrito.xvideoplayer.musicplayer.MusicApplication;
import com.galrito.xvideoplayer.musicplayer.R;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.View.video.musicplayer.FragmentInActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import app.media.model.VideoFileInfo;
import app.player.tracks.TrackSelectionDialog;
import app.storage.loader.VideoListFragment;
import app.system.ItemHolder;
import app.system.TimestampCache;
import app.ui.PreferenceHelper;
import device.DeviceHost;
import device.MatroskaFile;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    /**
     * JUnit makes a new instance per test, so this list starts empty in every setUp. play passes
     * it by reference to ItemHolder, and playPlainVideo replaces its contents.
     */
    private final ArrayList<VideoFileInfo> videos = new ArrayList<>();
    /**
     * Controller of the most recently opened player, kept so tests can drive its lifecycle (pause,
     * stop, destroy).
     */
    private ActivityController<ExoVideoPlayerActivity> screen;

    @Before
    public void setUp() throws Exception {
        DeviceHost.forgetFileProviderRoots();
        for (String name : new String[]{"one.mkv", "two.mkv", "three.mkv"}) {
            // Each file is written under Movies in external storage. The tests below seek to 17 s
            // and 19.5 s within these files and then expect playback to move on or end.
            File file = MatroskaFile.write(new File(Environment.getExternalStorageDirectory(), "Movies/" + name), 20, "Hello " + name);
            VideoFileInfo video = new VideoFileInfo();
            video.fileName = name;
            video.filePath = file.getPath();
            videos.add(video);
        }
        // Both storage permissions are granted before any activity starts, so no test meets a
        // permission request.
        shadowOf(MusicApplication.instance).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Opens the player on the list, as the video lists do, and waits until it plays. */
    private ExoVideoPlayerActivity open(Intent intent) throws Exception {
        // setup() takes the activity through create, start and resume before the wait.
        screen = Robolectric.buildActivity(ExoVideoPlayerActivity.class, intent).setup();
        ExoVideoPlayerActivity activity = screen.get();
        // Each test therefore starts from a playing state.
        runUntil(() -> activity.controller.player.isPlaying());
        return activity;
    }

    private ExoVideoPlayerActivity play(int position, long startMs) throws Exception {
        // The app sees this very list, so clearing videos before calling play changes what it
        // plays.
        ItemHolder.INSTANCE.items = videos;
        // POS is the list index and DURATION the start position in ms; for example, play(2,
        // 19_000) opens three.mkv 19 s in.
        return open(new Intent(MusicApplication.instance, ExoVideoPlayerActivity.class).putExtra("POS", position).putExtra("DURATION", startMs));
    }

    private static void click(ExoVideoPlayerActivity activity, int id) {
        activity.controller.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Sends a short tap: down and up at (10, 10), 50 ms apart.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTapInAllVideosPlaysTheListInOrderFromWhereTheVideoWasLeft() throws Exception {
        // Seeds a stored position of 17 s for two.mkv, which the list should show and the player
        // should resume from.
        TimestampCache.INSTANCE.getTimestamps().put("two.mkv", 17_000L);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.all_videos).performClick();
        FragmentInActivity list = Robolectric.buildActivity(FragmentInActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        VideoListFragment fragment = (VideoListFragment) list.getSupportFragmentManager().findFragmentByTag("VIDEOS");
        // Waits until all three files from setUp are listed.
        waitUntil(() -> fragment.adapter.videoList != null && fragment.adapter.videoList.size() == 3);
        // Reverse name order turns one, three, two into two, three, one. Row 0 is then two.mkv and
        // the next item is three.mkv.
        fragment.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.rev_byname));
        RecyclerView rows = fragment.recyclerView;
        // The row must exist and carry the seeded 17 s before it is clicked.
        runUntil(() -> rows.findViewHolderForAdapterPosition(0) != null && fragment.adapter.videoList.get(0).lastDuration == 17_000L);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();

        ExoVideoPlayerActivity player = open(shadowOf(list).getNextStartedActivity());
        assertEquals("two.mkv", player.getTitle().toString());
        assertTrue(player.player.getCurrentPosition() >= 17_000L);
        // Index 1 in the reversed list is three.mkv, so playback went on to the next item in list
        // order.
        runUntil(() -> player.currentPosition == 1);
        assertEquals("three.mkv", player.getTitle().toString());
    }

    @Test
    public void controlsPauseSeekSkipAndKeepWhereTheVideoWasLeft() throws Exception {
        ExoVideoPlayerActivity activity = play(0, 0);
        click(activity, R.id.play_pause);
        assertFalse(activity.player.getPlayWhenReady());
        assertEquals("Play", ((TextView) activity.controller.findViewById(R.id.play_pause)).getText().toString());

        // With fromUser true, a seek bar change seeks the player, here to 12 s in one.mkv.
        activity.controller.onProgressChanged(activity.controller.seekBar, 12_000, true);
        assertEquals(12_000, activity.player.getCurrentPosition());
        click(activity, R.id.next);
        assertEquals(1, activity.player.getCurrentWindowIndex());
        click(activity, R.id.previous);
        assertEquals(0, activity.player.getCurrentWindowIndex());
        activity.controller.onProgressChanged(activity.controller.seekBar, 9_000, true);
        // Rewinding from 9 s is expected to stop at 0, not go below it.
        click(activity, R.id.rewind);
        assertEquals(0, activity.player.getCurrentPosition());
        activity.controller.onProgressChanged(activity.controller.seekBar, 9_000, true);
        click(activity, R.id.play_pause);
        assertTrue(activity.player.getPlayWhenReady());

        // Leaving the screen pauses the video.
        screen.pause();
        assertFalse(activity.player.getPlayWhenReady());
        assertEquals(9_000L, (long) TimestampCache.INSTANCE.getTimestamps().get("one.mkv"));
    }

    @Test
    public void theEndOfTheListShowsReplayAndResetBesideTheAd() throws Exception {
        // Starts the last item, three.mkv, 19 s in, so the end of the list comes quickly.
        ExoVideoPlayerActivity activity = play(2, 19_000);
        runUntil(() -> activity.player.getPlaybackState() == Player.STATE_ENDED);
        assertEquals(View.VISIBLE, activity.controller.adsContainer.getVisibility());

        click(activity, R.id.replay);
        // Replay hides the ad container, stays on index 2 and starts again from the beginning.
        assertEquals(View.GONE, activity.controller.adsContainer.getVisibility());
        assertEquals(2, activity.player.getCurrentWindowIndex());
        runUntil(() -> activity.player.isPlaying());
        assertTrue(activity.player.getCurrentPosition() < 19_000);

        // Seeks near the end to reach the ended state again before testing reset.
        activity.player.seekTo(19_500);
        runUntil(() -> activity.player.getPlaybackState() == Player.STATE_ENDED);
        click(activity, R.id.reset);
        assertEquals(0, activity.player.getCurrentWindowIndex());
        // Reset goes back to the first item with the seek bar at 0.
        assertEquals(0, activity.controller.seekBar.getProgress());
    }

    @Test
    public void lockHidesTheControlsAndIgnoresTapsUntilUnlock() throws Exception {
        ExoVideoPlayerActivity activity = play(0, 0);
        click(activity, R.id.lock);
        assertTrue(activity.controller.locked);
        assertEquals(View.VISIBLE, activity.controller.findViewById(R.id.lockholder).getVisibility());
        assertEquals(View.GONE, activity.controller.bottomBar.getVisibility());
        assertEquals(View.GONE, activity.toolbar.getVisibility());
        // While locked, a tap on the gesture area must leave the bottom bar hidden.
        tap(activity.controller.gestureArea);
        assertEquals(View.GONE, activity.controller.bottomBar.getVisibility());

        click(activity, R.id.unlock);
        assertFalse(activity.controller.locked);
        assertEquals(View.VISIBLE, activity.controller.bottomBar.getVisibility());
        assertEquals(View.VISIBLE, activity.toolbar.getVisibility());
        // Unlock shows the bars; a tap then hides the bottom bar again.
        tap(activity.controller.gestureArea);
        assertEquals(View.GONE, activity.controller.bottomBar.getVisibility());

        // After hide_panel, a tap is expected to bring back the horizontal scroll row.
        click(activity, R.id.hide_panel);
        tap(activity.controller.gestureArea);
        assertEquals(View.VISIBLE, activity.controller.horizontalScrollView.getVisibility());
    }

    @Test
    public void speedStepsByTenBetweenNoneAndFourTimesAndResets() throws Exception {
        ExoVideoPlayerActivity activity = play(0, 0);
        click(activity, R.id.speed);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView speed = dialog.findViewById(R.id.et_speed);
        // Twelve decrements are enough to reach the lower bound. The field then reads 0 while the
        // player speed stays at 0.1.
        for (int i = 0; i < 12; i++) {
            dialog.findViewById(R.id.decrease_speed).performClick();
        }
        assertEquals("0", speed.getText().toString());
        assertEquals(0.1f, activity.player.getPlaybackParameters().speed, 0.001f);

        dialog.findViewById(R.id.resetplaybackspeed).performClick();
        assertEquals(1f, activity.player.getPlaybackParameters().speed, 0.001f);
        View faster = dialog.findViewById(R.id.increase_speed);
        // The button stays pressed while the long click repeats. 40 × 100 ms advances 4 s of
        // looper time, enough to reach the 400 cap, that is 4× speed.
        faster.setPressed(true);
        faster.performLongClick();
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("400", speed.getText().toString());
        assertEquals(400, activity.controller.speedPercent);
        assertEquals(4f, activity.player.getPlaybackParameters().speed, 0.001f);
    }

    @Test
    public void brightnessAndVolumeDialogsSetTheWindowAndTheStream() throws Exception {
        ExoVideoPlayerActivity activity = play(0, 0);
        click(activity, R.id.brightness);
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.media_brightness_progress)).setProgress(40);
        assertEquals(0.4f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(0.4f, activity.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE).getFloat("SCREEN_BRIGHTNESS", 0), 0.001f);

        click(activity, R.id.volume);
        Dialog volume = ShadowDialog.getLatestDialog();
        ((SeekBar) volume.findViewById(R.id.media_volume_progress)).setProgress(3);
        // Progress 3 sets STREAM_MUSIC to 3 and updates the dialog's label.
        assertEquals(3, ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("3", ((TextView) volume.findViewById(R.id.volume)).getText().toString());
        // After 5 s with no input, the volume dialog is expected to have closed by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(volume.isShowing());
    }

    @Test
    public void rotateSharesTheVideoAndStopCloses() throws Exception {
        // Index 1 is two.mkv, which the shared stream URI must end with.
        ExoVideoPlayerActivity activity = play(1, 0);
        click(activity, R.id.rotate);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        click(activity, R.id.share);
        // Share starts a chooser, so the actual send intent is inside EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", share.getType());
        assertTrue(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("two.mkv"));

        click(activity, R.id.stop);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bassBoostAndVirtualizerActOnThePlayersSoundAndAreKept() throws Exception {
        ExoVideoPlayerActivity activity = play(0, 0);
        click(activity, R.id.audio_effects);
        Dialog dialog = ShadowDialog.getLatestDialog();
        SeekBar bass = dialog.findViewById(R.id.bass_seek_bar);
        bass.setProgress(25);
        // setProgress does not end a drag, so the listener's stop callback is called directly. It
        // is expected to enable bass boost at strength 500 for progress 25 and save 500 as
        // music_bb_value.
        new app.player.listeners2.BassSeekBarListener(activity).onStopTrackingTouch(bass);
        assertTrue(activity.bassBoost.getEnabled());
        assertEquals(500, activity.bassBoost.getRoundedStrength());
        SeekBar virtualizer = dialog.findViewById(R.id.virtualizer_seek_bar);
        virtualizer.setProgress(10);
        // Returning the virtualizer to 0 turns it off.
        virtualizer.setProgress(0);
        assertFalse(activity.virtualizer.getEnabled());
        assertEquals(500, PreferenceHelper.loadInt(activity, "music_bb_value"));

        dialog.findViewById(R.id.effects_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void sleepTimerPausesAfterItsMinutesAndCancelClearsIt() throws Exception {
        ExoVideoPlayerActivity activity = play(0, 0);
        click(activity, R.id.sleep_timer);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.sleep_timer_seek_bar)).setProgress(1);
        assertEquals("1", activity.sleepMinutesText.getText().toString());
        dialog.findViewById(R.id.sleep_timer_ok).performClick();
        assertFalse(dialog.isShowing());
        // At 59 s the player still plays; one more second reaches the minute and it pauses.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertTrue(activity.player.getPlayWhenReady());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(activity.player.getPlayWhenReady());

        activity.player.play();
        click(activity, R.id.sleep_timer);
        dialog = ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.sleep_timer_seek_bar)).setProgress(1);
        dialog.findViewById(R.id.sleep_timer_ok).performClick();
        click(activity, R.id.sleep_timer);
        // Cancelling a timer that was set means playback continues even after 2 minutes.
        ShadowDialog.getLatestDialog().findViewById(R.id.sleep_timer_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertTrue(activity.player.getPlayWhenReady());
    }

    @Test
    public void tracksDialogListsAudioVideoAndTextAndAppliesAChoice() throws Exception {
        ExoVideoPlayerActivity activity = play(0, 0);
        click(activity, R.id.tracks);
        // The tracks dialog is the only fragment the activity holds at this point.
        TrackSelectionDialog dialog = (TrackSelectionDialog) activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals(java.util.Arrays.asList(C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_TEXT), dialog.tabTypes);

        // Tab 1 is audio. Marking it disabled with no overrides and pressing OK should disable
        // renderer 1, leave renderer 2 enabled, and hide the bottom bar.
        dialog.fragments.get(1).onTrackSelectionChanged(true, Collections.emptyList());
        dialog.getDialog().findViewById(R.id.track_selection_dialog_ok_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.trackHelper.getParameters().getRendererDisabled(1));
        assertFalse(activity.trackHelper.getParameters().getRendererDisabled(2));
        assertEquals(View.GONE, activity.controller.bottomBar.getVisibility());
    }

    @Test
    public void theOtherStartersListAndPositionReachTheScreen() throws Exception {
        // With ItemHolder empty, the list can only come from the IDLIST extra. POS 2 selects
        // three.mkv.
        ItemHolder.INSTANCE.items = null;
        ExoVideoPlayerActivity linked = open(new Intent(MusicApplication.instance, ExoVideoPlayerActivity.class)
                .putExtra("IDLIST", videos).putExtra("POS", 2).putExtra("DURATION", 0));
        assertEquals("three.mkv", linked.getTitle().toString());
        // The first player is torn down before the second is built.
        screen.pause().stop().destroy();

        ExoVideoPlayerActivity notified = open(new Intent(MusicApplication.instance, ExoVideoPlayerActivity.class)
                .putExtra("COMMING_FROM", true).putExtra("CURRENTDURATION", 8_000L).putExtra("CURRENTPOSTION", 1));
        assertEquals(1, notified.player.getCurrentWindowIndex());
        assertTrue(notified.player.getCurrentPosition() >= 8_000L);
    }

    /** A video with no subtitles of its own, and a subtitle file beside it. */
    private ExoVideoPlayerActivity playPlainVideo() throws Exception {
        // Written with null text and no subtitle of its own. The SRT beside it is the only
        // subtitle source.
        File video = MatroskaFile.write(new File(Environment.getExternalStorageDirectory(), "Films/plain.mkv"), 30, null);
        srt(new File(video.getParentFile(), "plain.srt"), "Hello from the file");
        VideoFileInfo info = new VideoFileInfo();
        info.fileName = video.getName();
        info.filePath = video.getPath();
        // The list is replaced, so play(0, 0) plays only this video.
        videos.clear();
        videos.add(info);
        return play(0, 0);
    }

    private static File srt(File file, String line) throws Exception {
        // Writes one cue lasting from 0 to 60 s, so it is active as soon as playback starts.
        java.nio.file.Files.write(file.toPath(), ("1\n00:00:00,000 --> 00:01:00,000\n" + line + "\n").getBytes());
        return file;
    }

    private static String cues(ExoVideoPlayerActivity activity) {
        // Returns the first current cue's text, or an empty string when no cue is active.
        return activity.player.getCurrentCues().isEmpty() ? "" : activity.player.getCurrentCues().get(0).text.toString();
    }

    @Test
    public void aSubtitleFilePickedBesideTheVideoShowsAndIsKeptForIt() throws Exception {
        ExoVideoPlayerActivity activity = playPlainVideo();
        screen.get().onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.subtitle_file));
        android.widget.ListView files = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // The file picker lists a parent-folder entry first, then the SRT in the video's folder.
        assertEquals(java.util.Arrays.asList("Folder Up", "plain.srt"), java.util.Arrays.asList(files.getItemAtPosition(0), files.getItemAtPosition(1)));
        files.performItemClick(null, 1, 1);

        runUntil(() -> cues(activity).equals("Hello from the file"));
        // The chosen path is saved under the decimal string of the video path's hashCode.
        assertEquals(new File(videos.get(0).filePath).getParent() + "/plain.srt", PreferenceHelper.loadString(activity, "" + videos.get(0).filePath.hashCode()));
        assertFalse(activity.subtitleMenuItem.isChecked());
    }

    /** Types the name in the search dialog and starts the service that the search asks for. */
    private ExoVideoPlayerActivity searchOnline(String name, server.WebServicesStandIn service) throws Exception {
        ExoVideoPlayerActivity activity = playPlainVideo();
        // Points subtitle search at the local WebServicesStandIn's /search path.
        app.media.music.player.util.AppConfig.getInstance().putString(app.media.music.player.util.AppConfig.Key.SUBTITLE_SEARCH_URL, service.url("/search"));
        activity.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.subtitle_search));
        shadowOf(Looper.getMainLooper()).idle();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The search button stays disabled until a query is typed.
        assertFalse(dialog.getButton(Dialog.BUTTON_POSITIVE).isEnabled());
        ((android.widget.EditText) dialog.findViewById(R.id.subtitle_query)).setText(name);
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        startSubtitleService();
        return activity;
    }

    /**
     * Starts the service that the app asked for. Robolectric's ResultReceiver answers on the thread
     * that sends, so the service's work runs on the main thread, where the app's handler answers.
     */
    private static void startSubtitleService() throws Exception {
        // Idling first lets the app's start request be recorded, so getNextStartedService finds
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent asked = shadowOf(MusicApplication.instance).getNextStartedService();
        com.video.player.Videosubtitle.SubtitleIntentService service =
                Robolectric.buildService(com.video.player.Videosubtitle.SubtitleIntentService.class, asked).create().get();
        // onHandleIntent is protected, so reflection calls it directly and synchronously on this
        // thread.
        java.lang.reflect.Method work = service.getClass().getDeclaredMethod("onHandleIntent", Intent.class);
        work.setAccessible(true);
        work.invoke(service, asked);
    }

    @Test
    public void anOnlineSearchListsTheFoundSubtitlesAndDownloadLoadsTheChosenOne() throws Exception {
        // These files in the cache dir are what WebServicesStandIn serves; the query "plain movie"
        // should match only Plain.Movie.en.srt.
        File shelf = new File(MusicApplication.instance.getCacheDir(), "opensubtitles");
        shelf.mkdirs();
        srt(new File(shelf, "Plain.Movie.en.srt"), "Hello from the service");
        srt(new File(shelf, "Other.srt"), "Not this one");
        server.WebServicesStandIn service = new server.WebServicesStandIn(shelf);
        try {
            ExoVideoPlayerActivity activity = searchOnline("plain movie", service);
            waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("SubtitleListFragment") != null);
            app.subtitle.SubtitleListFragment list = (app.subtitle.SubtitleListFragment) activity.getSupportFragmentManager().findFragmentByTag("SubtitleListFragment");
            assertEquals(1, list.subtitles.size());
            androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) list.getDialog();
            // Download stays disabled until a row is chosen.
            assertFalse(dialog.getButton(Dialog.BUTTON_POSITIVE).isEnabled());
            RecyclerView rows = (RecyclerView) ((android.view.ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
            assertEquals("Plain.Movie.en.srt", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView).getText().toString());
            rows.findViewHolderForAdapterPosition(0).itemView.performClick();
            assertTrue(dialog.getButton(Dialog.BUTTON_POSITIVE).isEnabled());
            dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
            // The download goes through the same service, which must run again for the new
            // request.
            startSubtitleService();

            File saved = new File(new File(videos.get(0).filePath).getParent(), "Plain.Movie.en.srt");
            // The download is saved beside the video and then loaded as the active subtitle.
            runUntil(() -> saved.exists() && cues(activity).equals("Hello from the service"));
        } finally {
            // Stopping in finally shuts the server down even when an assert fails.
            service.stop();
        }
    }

    @Test
    public void aSearchThatFindsNothingSaysSo() throws Exception {
        server.WebServicesStandIn service = new server.WebServicesStandIn(MusicApplication.instance.getCacheDir());
        try {
            searchOnline("nothing like it", service);
            // A search with no match is expected to end in a toast rather than a list.
            waitUntil(() -> "No subtitles found".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        } finally {
            service.stop();
        }
    }
}
