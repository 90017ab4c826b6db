package device;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.core.content.FileProvider;

import com.galrito.xvideoplayer.musicplayer.MusicApplication;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * What the device does between the app's steps in a test: it runs the main looper while
 * background work finishes, lets its clock run for playback, and gives each test a fresh process
 * for the FileProvider's roots.
 */
public class DeviceHost {

    /**
     * Waits at most 500 rounds of 10 ms real time, about 5 s, running due main-looper work without
     * moving the device's clock. The last idle runs whatever the final round posted before the
     * assertion. A condition still false fails the test.
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /** Lets the device's clock run in small steps, as playback needs, until the condition holds. */
    public static void runUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 3000 steps of 20 ms, so up to 60 s of device clock. The 2 ms real sleep gives
        // background threads time between steps.
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(2);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The app's media session as the system's media session service calls it. */
    public static MediaSession.Callback sessionCallback(MediaSessionCompat session) throws ReflectiveOperationException {
        // Two private framework fields: the session's mCallback holds a wrapper whose own
        // mCallback is the app's callback. If either field is renamed, this throws
        // NoSuchFieldException.
        Field handler = MediaSession.class.getDeclaredField("mCallback");
        handler.setAccessible(true);
        Object messages = handler.get(session.getMediaSession());
        Field callback = messages.getClass().getDeclaredField("mCallback");
        callback.setAccessible(true);
        return (MediaSession.Callback) callback.get(messages);
    }

    /**
     * A media key, as the system hands it to a session's own thread; a play/pause key waits out
     * the double-tap time.
     */
    public static void mediaButton(MediaSession session, int keyCode) throws ReflectiveOperationException {
        // dispatchMediaButton is not public. The key comes from the system process (uid 1000) and
        // carries only ACTION_DOWN.
        Method dispatch = MediaSession.class.getDeclaredMethod("dispatchMediaButton", MediaSessionManager.RemoteUserInfo.class, Intent.class);
        dispatch.setAccessible(true);
        dispatch.invoke(session, new MediaSessionManager.RemoteUserInfo("android", 0, 1000),
                new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)));
        // Every key advances the device's clock by one second, not only play/pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The system's part between a controller and its session: each transport command reaches it. */
    public static void connect(MediaControllerCompat controller, MediaSessionCompat session) throws ReflectiveOperationException {
        MediaSession.Callback callback = sessionCallback(session);
        Class<?> binder = Class.forName("android.media.session.ISessionController");
        Object system = Proxy.newProxyInstance(binder.getClassLoader(), new Class<?>[]{binder}, (proxy, method, args) -> {
            switch (method.getName()) {
                // The callback runs at once on the calling thread. It is not posted to the
                // session's thread.
                case "play": callback.onPlay(); break;
                case "pause": callback.onPause(); break;
                case "stop": callback.onStop(); break;
                case "next": callback.onSkipToNext(); break;
                case "previous": callback.onSkipToPrevious(); break;
            }
            return method.getReturnType() == boolean.class ? false : null;
        });
        // This replaces the controller's private binder, so later transport calls go through the
        // proxy above.
        Field field = MediaController.class.getDeclaredField("mSessionBinder");
        field.setAccessible(true);
        field.set(controller.getMediaController(), system);
    }

    /**
     * A real audio file in the folder (MPEG frames with their tags), whose tags and length the
     * device's retriever and player know.
     */
    public static File song(File folder, String name, String title, String artist, String album, int duration) throws Exception {
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Twenty identical 417-byte frames, the rest zeros. The length that the retriever and
            // player report is the duration argument, not anything in these frames.
            byte[] frame = new byte[417];
            frame[0] = (byte) 0xFF;
            frame[1] = (byte) 0xFB;
            frame[2] = (byte) 0x90;
            for (int i = 0; i < 20; i++) {
                out.write(frame);
            }
        }
        // The tags are written into the file itself for readers of the file. The shadows below
        // answer only lookups by this exact absolute path string.
        AudioFile audioFile = AudioFileIO.read(file);
        Tag tag = audioFile.getTagOrCreateAndSetDefault();
        tag.setField(FieldKey.TITLE, title);
        tag.setField(FieldKey.ARTIST, artist);
        tag.setField(FieldKey.ALBUM, album);
        audioFile.commit();
        String path = file.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_TITLE, title);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_ARTIST, artist);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_ALBUM, album);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + duration);
        // The duration is in milliseconds, the same value the retriever reports.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(duration, 0));
        return file;
    }

    /** A real PNG picture of one colour. */
    public static File picture(File file, int color) throws Exception {
        // 40 by 40 pixels of the one colour. PNG is lossless, so the quality value 100 has no
        // effect.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A new process starts with no cached storage roots (each test has its own storage). */
    public static void forgetFileProviderRoots() throws ReflectiveOperationException {
        // FileProvider keeps its parsed roots in a static map. Clearing it makes the next lookup
        // read the roots again for the current test's storage.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Taps the item of the popup menu that shows. */
    public static void choose(int itemId) {
        // Idles first so the popup is showing before its list is looked up. Every item with the id
        // is clicked, then the click's work runs.
        shadowOf(Looper.getMainLooper()).idle();
        ListView items = find((ViewGroup) shadowOf(MusicApplication.instance).getLatestPopupWindow().getContentView());
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == itemId) {
                items.performItemClick(items, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the group itself if it is a list, otherwise the first list in child order, depth
     * first. Returns null when there is none.
     */
    private static ListView find(ViewGroup group) {
        if (group instanceof ListView) {
            return (ListView) group;
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ListView) {
                return (ListView) child;
            }
            if (child instanceof ViewGroup && find((ViewGroup) child) != null) {
                return find((ViewGroup) child);
            }
        }
        return null;
    }
}
