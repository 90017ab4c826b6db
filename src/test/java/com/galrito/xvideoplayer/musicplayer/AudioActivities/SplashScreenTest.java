/*
 * Drives the splash screen through both answers to its storage-permission request. The answers use
 * a temporary folder of three fake songs, served through MediaStoreProvider, with artist and album
 * tags fed to the shadow metadata retriever. When permission is granted, the splash must fill
 * ArtistTable from those songs, size its progress bar and open MainActivity only after a delay.
 * When permission is refused and a rationale is due, it must show an explaining dialog, and that
 * dialog's cancel button must close the splash without starting anything.
 */
package com.galrito.xvideoplayer.musicplayer.AudioActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.provider.MediaStore;

import com.galrito.xvideoplayer.musicplayer.LauncherActivity.MainActivity;
import com.galrito.xvideoplayer.musicplayer.MusicApplication;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import device.MediaStoreProvider;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Swapping the io scheduler for trampoline makes the splash's background work run on the
        // calling thread, so the table is already filled once the looper is idled.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Alpha gets two songs on two albums and Beta one song. The grant test reads this back as
        // 2 tracks and 2 albums for Alpha and 1 track for Beta.
        song("one.mp3", "Alpha", "First");
        song("two.mp3", "Alpha", "Second");
        song("three.mp3", "Beta", "Third");
        MediaStoreProvider.folder = folder.getRoot();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    private void song(String name, String artist, String album) throws Exception {
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[64]);
        }
        // The tags are registered under the file's absolute path; the 64 zero bytes only give the
        // file content on disk.
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_ARTIST, artist);
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_ALBUM, album);
    }

    @Test
    public void grantedPermissionRebuildsArtistTableThenOpensHome() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Setup alone starts the system permission request. The grant is then simulated on the
        // application shadow, and onRequestPermissionsResult is called by hand with request code
        // 1.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
        shadowOf(MusicApplication.instance).grantPermissions(STORAGE);
        splash.onRequestPermissionsResult(1, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // idle runs the tasks that are due now but not delayed ones, which is why MainActivity has
        // not started yet at the null check below.
        shadowOf(Looper.getMainLooper()).idle();

        try (Cursor rows = MusicApplication.instance.getDatabaseHolder().getReadableDatabase().rawQuery(
                "SELECT artistName, noOfTracksByArtist, noOfAlbumsByArtist, artistAlbumArt FROM ArtistTable ORDER BY artistName", null)) {
            assertEquals(2, rows.getCount());
            rows.moveToFirst();
            assertEquals("Alpha", rows.getString(0));
            assertEquals(2, rows.getInt(1));
            assertEquals(2, rows.getInt(2));
            assertEquals("content://media/external/audio/albumart/1", rows.getString(3));
            rows.moveToNext();
            assertEquals("Beta", rows.getString(0));
            assertEquals(1, rows.getInt(1));
        }
        // A maximum of 2 matches the two artists, not the three songs or three albums.
        assertEquals(2, splash.progressBar.getMax());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Four seconds of looper time let the delayed start run; the home screen is launched and
        // the splash finishes itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusedPermissionExplainsAndCancelCloses() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // This read discards the permission request started during setup, so the final null check
        // sees only what the refusal caused.
        shadowOf(splash).getNextStartedActivity();
        shadowOf(MusicApplication.instance.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        splash.onRequestPermissionsResult(1, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Storage Permissions are required for this app", shadowOf(dialog).getMessage().toString());
        // The negative button's handler finishes the activity once the looper is idled, and no
        // other screen is opened.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
