/*
 * Robolectric tests that drive the video player two ways: opened from the All videos list, and
 * opened when another app hands over a file. Before each test, three empty files are registered
 * with the shadow media player as 240-second videos. A test opens the player activity at a list
 * position, then sends synthetic touch events to the controller's gestures area or clicks its
 * buttons. It then checks the video view, the window brightness and the audio state. The list
 * reaches the player through the shared ItemHolder singleton, so open must set it before the
 * activity is built. The touch helpers idle the main looper and sleep past the double-tap time, so
 * each gesture is read on its own.
 */
package com.video.player.VideoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static device.DeviceHost.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.View.video.musicplayer.MusicDeeplinkActivity;
import com.galrito.xvideoplayer.musicplayer.MusicApplication;
import com.galrito.xvideoplayer.musicplayer.R;
import com.video.player.Custom_Exoplayer_Control.ExoVideoPlayerActivity;
import com.video.player.controller.VideoMediaPlayerControllerM;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import app.media.model.VideoFileInfo;
import app.system.AudioMuteHelper;
import app.system.ItemHolder;
import app.zoom.ScreenControlImpl;
import device.DeviceHost;
import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

@RunWith(RobolectricTestRunner.class)
public class GesturePlayerTest {
    /**
     * Filled by setUp in the order one, two, three, so a POS of 1 picks two.mp4.
     */
    private final ArrayList<VideoFileInfo> videos = new ArrayList<>();
    /**
     * Set by open together with controller and area; all three stay null until a test calls open.
     */
    private ScreenControlImpl screen;
    private VideoMediaPlayerControllerM controller;
    private View area;

    @Before
    public void setUp() throws Exception {
        // Clears the FileProvider's cached roots, so roots built from an earlier test's storage do
        // not carry over.
        DeviceHost.forgetFileProviderRoots();
        for (String name : new String[]{"one.mp4", "two.mp4", "three.mp4"}) {
            File file = new File(Environment.getExternalStorageDirectory(), "Movies/" + name);
            // The Movies folder may not exist in a fresh test storage, and createNewFile fails
            // without it; the empty file gets its playable length only from addMediaInfo.
            file.getParentFile().mkdirs();
            file.createNewFile();
            // The device's player knows each file's length.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(240_000, 0));
            // Only the name and path are filled, which is all the player's title and data source
            // read in these tests.
            VideoFileInfo video = new VideoFileInfo();
            video.fileName = name;
            video.filePath = file.getPath();
            videos.add(video);
        }
    }

    /** The player opened as the All videos list opens it. */
    private VideoPlayerActivity open(int position) {
        // Must be set before buildActivity, because the activity reads the list while it is
        // created.
        ItemHolder.INSTANCE.items = videos;
        Intent intent = new Intent(MusicApplication.instance, VideoPlayerActivity.class)
                .putExtra("POS", position).putExtra("DURATION", 0).putExtra("FROM", "ALL_VIDEO_LIST");
        // setup() runs the activity to resumed; the idle after it runs posted work, so the content
        // fragment is attached before findFragmentById looks for it.
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The cast expects the content fragment to be a ScreenControlImpl and fails with a
        // ClassCastException otherwise.
        screen = (ScreenControlImpl) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        controller = screen.controller;
        area = controller.findViewById(R.id.media_controller_gestures_area);
        return activity;
    }

    /**
     * Builds one event with a pointer per point, each pointer id equal to its index; the action is
     * passed as given, so callers encode any pointer index themselves.
     */
    private static MotionEvent event(long down, int action, float[]... points) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[points.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
        for (int i = 0; i < points.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
        }
        // The down time is shared by all events of a gesture, while the event time is always now.
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, points.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** One finger from a point to another, as a user swipes or (in place) taps. */
    private void swipe(float fromX, float fromY, float toX, float toY) throws InterruptedException {
        // One down time for all four events marks them as a single gesture.
        long down = SystemClock.uptimeMillis();
        area.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, new float[]{fromX, fromY}));
        // The move goes through the midpoint first, so the detector sees motion in two steps; for
        // a tap, both moves stay on the same point.
        area.dispatchTouchEvent(event(down, MotionEvent.ACTION_MOVE, new float[]{(fromX + toX) / 2, (fromY + toY) / 2}));
        area.dispatchTouchEvent(event(down, MotionEvent.ACTION_MOVE, new float[]{toX, toY}));
        area.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, new float[]{toX, toY}));
        // Runs whatever the gesture handling posted to the main looper before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
        // Past the double-tap time (the player reads the wall clock), so the next touch is one of its own.
        Thread.sleep(301);
    }

    /**
     * A tap is a zero-length swipe at (200, 300), so it also waits out the double-tap time.
     */
    private void tap() throws InterruptedException {
        swipe(200, 300, 200, 300);
    }

    /**
     * Only VISIBLE counts as shown; both INVISIBLE and GONE count as hidden.
     */
    private boolean controlsShown() {
        return controller.findViewById(R.id.media_controller_bottom_root).getVisibility() == View.VISIBLE;
    }

    @Test
    public void theListPlaysAndTapsAndSwipesShowSeekAndSetBrightnessAndVolume() throws Exception {
        VideoPlayerActivity activity = open(1);
        assertTrue(screen.videoView.isPlaying());
        assertEquals("two.mp4", screen.titleView.getText().toString());

        // Compares against the starting state rather than a fixed value, so the test holds whether
        // the controls start shown or hidden.
        boolean shown = controlsShown();
        tap();
        assertNotEquals(shown, controlsShown());
        // Two downs, with no up and inside the double-tap time, are expected to pause playback.
        area.dispatchTouchEvent(event(SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, new float[]{200, 300}));
        area.dispatchTouchEvent(event(SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, new float[]{200, 300}));
        assertFalse(screen.videoView.isPlaying());
        // Clears the double-tap time, then resumes playback so the seek swipe acts on a playing
        // video.
        Thread.sleep(301);
        controller.togglePlayPause();

        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // A drag of half the screen width is expected to land near 60,000 ms of the 240,000 ms
        // video, within 1,000 ms.
        swipe(10, 300, 10 + width / 2f, 300);
        assertEquals(60_000, screen.videoView.getCurrentPosition(), 1_000);

        // In the left quarter, the finger moves up from 80% to 30% of the height, and brightness
        // is expected to reach its maximum of 1.0.
        swipe(width * 0.25f, height * 0.8f, width * 0.25f, height * 0.3f);
        assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0.01f);

        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Volume starts at 0, so a half-height upward drag on the right side must raise it all the
        // way to the stream maximum.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        swipe(width * 0.75f, height * 0.8f, width * 0.75f, height * 0.3f);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void aPinchZoomsThePictureAndTwoFingersPanIt() throws Exception {
        open(0);
        // Width is read before zooming, to compare the layout width after it.
        int width = screen.videoView.getWidth();
        long down = SystemClock.uptimeMillis();
        area.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, new float[]{200, 300}));
        // The pointer index 1 is shifted into the action's index bits; the second finger lands 40
        // px to the right of the first.
        area.dispatchTouchEvent(event(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), new float[]{200, 300}, new float[]{240, 300}));
        // The span grows 60, 100, ... up to 300 px in seven moves, against a 40 px start, and the
        // scale is expected to pass 1.5.
        for (int spread = 60; spread <= 300; spread += 40) {
            area.dispatchTouchEvent(event(down, MotionEvent.ACTION_MOVE, new float[]{200, 300}, new float[]{200 + spread, 300}));
        }
        assertTrue(screen.videoView.getScaleX() > 1.5f);
        assertTrue(screen.videoView.getLayoutParams().width > width);

        // Both fingers move left from x = 200 to x = 100 in 20 px steps while keeping their 300 px
        // span, a pan with no change of scale.
        for (int x = 200; x >= 100; x -= 20) {
            area.dispatchTouchEvent(event(down, MotionEvent.ACTION_MOVE, new float[]{x, 300}, new float[]{x + 300, 300}));
        }
        float[] values = new float[9];
        // getTransform fills the given matrix and returns it; MTRANS_X is its horizontal offset,
        // expected to turn negative after the pan to the left.
        screen.videoView.getTransform(new Matrix()).getValues(values);
        assertTrue(values[Matrix.MTRANS_X] < 0);
    }

    @Test
    public void theButtonsAndTheMediaKeysDriveThePlayer() throws Exception {
        VideoPlayerActivity activity = open(0);
        controller.findViewById(R.id.media_controller_next10sec).performClick();
        // The idle lets the seek posted by the click finish before the position is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10_000, screen.videoView.getCurrentPosition(), 500);
        controller.findViewById(R.id.media_controller_pre10sec).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Back 10 seconds from about 10,000 ms is expected to return near 0.
        assertEquals(0, screen.videoView.getCurrentPosition(), 500);
        controller.findViewById(R.id.media_controller_pause).performClick();
        assertFalse(screen.videoView.isPlaying());
        // Only ACTION_DOWN key events are sent, through the controller's dispatchKeyEvent.
        controller.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY));
        assertTrue(screen.videoView.isPlaying());
        controller.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE));
        assertFalse(screen.videoView.isPlaying());

        // From one.mp4, next is expected to show two.mp4, and previous brings it back.
        controller.findViewById(R.id.media_controller_next).performClick();
        assertEquals("two.mp4", screen.titleView.getText().toString());
        controller.findViewById(R.id.media_controller_previous).performClick();
        assertEquals("one.mp4", screen.titleView.getText().toString());

        controller.findViewById(R.id.cropBtn).performClick();
        assertEquals(3, screen.videoView.aspectRatioMode);
        controller.findViewById(R.id.media_controller_orientation).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // The sound keeps to the mute flag, as the player opens and after a tap.
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(AudioMuteHelper.isMuted, audio.isStreamMute(AudioManager.STREAM_MUSIC));
        // The flag is captured before the click, so the test checks that it flips and that the
        // stream mute follows the new value.
        boolean muted = AudioMuteHelper.isMuted;
        controller.findViewById(R.id.volume_silent_button).performClick();
        assertNotEquals(muted, AudioMuteHelper.isMuted);
        assertEquals(AudioMuteHelper.isMuted, audio.isStreamMute(AudioManager.STREAM_MUSIC));

        controller.findViewById(R.id.media_controller_volume).performClick();
        // getLatestDialog returns the most recently shown dialog, which is expected to hold the
        // volume bar.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.media_volume_progress) != null);
        controller.findViewById(R.id.brightnessBtn).performClick();
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.media_brightness_progress)).setProgress(30);
        assertEquals(0.3f, activity.getWindow().getAttributes().screenBrightness, 0.01f);
        controller.findViewById(R.id.playbackspeed).performClick();
        // One press of increase, from the starting speed, is expected to read 1.1X on the speed
        // button.
        ShadowDialog.getLatestDialog().findViewById(R.id.increase_speed).performClick();
        assertEquals("1.1X", ((TextView) controller.findViewById(R.id.playbackspeed)).getText().toString());
    }

    @Test
    public void lockedTheGesturesDoNothingUntilUnlock() throws Exception {
        open(0);
        controller.findViewById(R.id.media_controller_lock).performClick();
        assertEquals(View.VISIBLE, controller.findViewById(R.id.lockholder).getVisibility());
        // Lets a second of delayed work after locking run, so the baseline below is read after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        boolean shown = controlsShown();
        tap();
        // A 390 px drag to the right would seek when unlocked; locked, the position must stay
        // under 5,000 ms.
        swipe(10, 300, 400, 300);
        assertEquals(shown, controlsShown());
        assertTrue(screen.videoView.getCurrentPosition() < 5_000);

        controller.findViewById(R.id.imageButtonUnlock).performClick();
        assertEquals(View.GONE, controller.findViewById(R.id.lockholder).getVisibility());
        // The same drag after unlocking is expected to move past 10,000 ms.
        swipe(10, 300, 400, 300);
        assertTrue(screen.videoView.getCurrentPosition() > 10_000);
    }

    @Test
    public void aVideoFromAnotherAppPlaysAmongItsFolder() throws Exception {
        // Granting both storage permissions lets the deeplink go on without a permission request.
        shadowOf(MusicApplication.instance).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MusicDeeplinkActivity link = Robolectric.buildActivity(MusicDeeplinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(videos.get(2).filePath)))).setup().get();
        // Polls while idling the looper, because the deeplink may start the player only after
        // background work.
        waitUntil(() -> shadowOf(link).peekNextStartedActivity() != null);
        Intent play = shadowOf(link).getNextStartedActivity();
        assertEquals(ExoVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The list is expected to be rebuilt from the file's folder, which holds the three test
        // files.
        assertEquals(3, ItemHolder.INSTANCE.items.size());
        // POS must index the opened file in that rebuilt list.
        assertEquals(videos.get(2).filePath, ItemHolder.INSTANCE.items.get(play.getIntExtra("POS", -1)).filePath);
        assertTrue(link.isFinishing());
    }

    @Test
    public void storageRefusedForGoodLeadsToTheSettingsDialog() throws Exception {
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(MusicApplication.instance).denyPermissions(storage);
        MusicDeeplinkActivity link = Robolectric.buildActivity(MusicDeeplinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(videos.get(0).filePath)))).setup().get();
        // The first activity started is the system's permission request.
        assertEquals(android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(link).getNextStartedActivity().getAction());
        // Request code 120 with results of -1, which is PackageManager.PERMISSION_DENIED, reports
        // both permissions refused.
        link.onRequestPermissionsResult(120, storage, new int[]{-1, -1});
        assertEquals(AppSettingsDialogHolderActivity.class.getName(), shadowOf(link).getNextStartedActivity().getComponent().getClassName());
    }
}
