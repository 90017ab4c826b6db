/*
 * Runs one launch of the app under Robolectric with native graphics and saves what it draws. The
 * test writes three small WAV files, registers their tags with the shadow metadata retriever under
 * each file's absolute path, and points a MediaStore provider at that folder. It then builds the
 * launcher activity and answers a permission request if one was started. The main looper is
 * advanced until the splash starts another activity, that activity is built, and screenshot draws
 * each screen's decor view into a PNG.
 */
package com.galrito.xvideoplayer.musicplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import device.MediaStoreProvider;

/**
 * The README's start command: launches the manifest's launcher activity over a folder of a few
 * real audio files, grants the storage permission when asked, lets the splash hand on, and writes
 * a PNG of each screen it reaches under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        File music = new File("target/start/Music");
        music.mkdirs();
        // Each row is file name, title, artist and album, read below by index 0 to 3.
        String[][] songs = {{"Morning.wav", "Morning", "The Larks", "Dawn"}, {"Evening.wav", "Evening", "The Larks", "Dusk"},
                {"Rain.wav", "Rain", "Clouds", "Weather"}};
        for (String[] song : songs) {
            File file = new File(music, song[0]);
            writeSilentWav(file);
            // Tags are keyed by absolute path, so only a lookup with that same path string sees
            // them.
            ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_TITLE, song[1]);
            ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_ARTIST, song[2]);
            ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_ALBUM, song[3]);
            // 1000 ms matches the sound data writeSilentWav writes: 8000 one-byte samples at 8000
            // per second make one second.
            ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        }
        // The folder is assigned before the provider is registered under MediaStore.AUTHORITY, so
        // it is in place before any query reaches the provider.
        MediaStoreProvider.folder = music;
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);

        // The activity class comes from the package's launch intent rather than being named, so
        // the test follows whatever the manifest marks as launcher.
        Intent launcher = MusicApplication.instance.getPackageManager().getLaunchIntentForPackage(MusicApplication.instance.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        Intent asked = shadowOf(splash).getNextStartedActivity();
        // This branch runs only when the splash started the system permission-request intent.
        if (asked != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(asked.getAction())) {
            String[] permissions = asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            shadowOf(MusicApplication.instance).grantPermissions(permissions);
            // A new int array is all zeros, and PERMISSION_GRANTED is 0, so every permission is
            // reported as granted.
            int[] granted = new int[permissions.length];
            splash.onRequestPermissionsResult(1, permissions, granted);
        }
        Intent next = null;
        // This waits at most 200 rounds. Each round sleeps 20 ms of real time so other threads can
        // progress, then advances the looper 50 ms. That gives up to 4 s of wall time and 10 s of
        // looper time.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // At i == 10 the looper has been advanced 11 × 50 = 550 ms, early enough that the
            // splash should still be showing.
            if (i == 10) {
                screenshot(splash, "splash");
            }
            next = shadowOf(splash).getNextStartedActivity();
        }
        Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        screenshot(home, "home");
    }

    /**
     * Writes a RIFF/WAVE file: mono, 8-bit PCM, 8000 samples per second, with 8000 zero bytes of
     * data. Multi-byte fields are byte-reversed because WAV is little-endian and DataOutputStream
     * writes big-endian.
     */
    private static void writeSilentWav(File file) throws Exception {
        int samples = 8000;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("RIFF");
            // The RIFF size counts the bytes after this field: 36 bytes of header plus the data,
            // here 36 + 8000 = 8036.
            out.writeInt(Integer.reverseBytes(36 + samples));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            // Two 1s follow: format tag 1 (PCM) and 1 channel. Next come sample rate and byte
            // rate, both 8000, then block align 1 and 8 bits per sample.
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(8000));
            out.writeInt(Integer.reverseBytes(8000));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 8));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(samples));
            out.write(new byte[samples]);
        }
    }

    static void screenshot(Activity activity, String name) throws Exception {
        // Idling first runs pending layout and drawing work, so the decor view has its final size
        // and content.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screen: " + out.getAbsolutePath());
    }
}
