package device;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaMetadataRetriever;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Looper;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.core.content.FileProvider;

import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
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
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(2);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The app's media session as the system's media session service calls it. */
    public static MediaSession.Callback sessionCallback(MediaSessionCompat session) throws ReflectiveOperationException {
        Field handler = MediaSession.class.getDeclaredField("mCallback");
        handler.setAccessible(true);
        Object messages = handler.get(session.getMediaSession());
        Field callback = messages.getClass().getDeclaredField("mCallback");
        callback.setAccessible(true);
        return (MediaSession.Callback) callback.get(messages);
    }

    /** The system's part between a controller and its session: each transport command reaches it. */
    public static void connect(MediaControllerCompat controller, MediaSessionCompat session) throws ReflectiveOperationException {
        MediaSession.Callback callback = sessionCallback(session);
        Class<?> binder = Class.forName("android.media.session.ISessionController");
        Object system = Proxy.newProxyInstance(binder.getClassLoader(), new Class<?>[]{binder}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "play": callback.onPlay(); break;
                case "pause": callback.onPause(); break;
                case "stop": callback.onStop(); break;
                case "next": callback.onSkipToNext(); break;
                case "previous": callback.onSkipToPrevious(); break;
            }
            return method.getReturnType() == boolean.class ? false : null;
        });
        Field field = MediaController.class.getDeclaredField("mSessionBinder");
        field.setAccessible(true);
        field.set(controller.getMediaController(), system);
    }

    /** A real audio file in the folder, whose tags and length the device's retriever and player know. */
    public static File song(File folder, String name, String title, String artist, String album, int duration) throws Exception {
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[128]);
        }
        String path = file.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_TITLE, title);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_ARTIST, artist);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_ALBUM, album);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + duration);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(duration, 0));
        return file;
    }

    /** A new process starts with no cached storage roots (each test has its own storage). */
    public static void forgetFileProviderRoots() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
