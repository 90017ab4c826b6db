/*
 * Drives the settings screen to start the album-art and artist-art downloads against a local web
 * server whose pictures come from a temporary "shelf" folder, then checks what each download left
 * behind: covers written into the mp3 tags, artist thumbnails in the cache and the artist rows,
 * and the notification. setUp creates two tagged songs, exposes their folder through
 * MediaStoreProvider, draws one picture keyed by artist, album and title and one keyed by artist
 * alone, and points the Last.fm base URL at the server. Each test goes through download(), which
 * clicks the preference, captures the service start and runs that service until it stops itself.
 */
package com.galrito.xvideoplayer.musicplayer.MusicSetting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static device.DeviceHost.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.preference.Preference;
import android.provider.MediaStore;
import android.widget.ListView;

import com.galrito.xvideoplayer.musicplayer.MusicApplication;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;
import org.jaudiotagger.tag.images.ArtworkFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import app.media.music.player.util.AppConfig;
import app.model.SongDetail;
import app.network.LastFmClient;
import app.player.AlbumArtService;
import app.player.ArtistArtService;
import device.DeviceHost;
import device.DeviceMediaScanner;
import device.MediaStoreProvider;
import server.WebServicesStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceMediaScanner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArtDownloadTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final MusicApplication app = MusicApplication.instance;
    /**
     * Tagged artist "Alpha", album "Album", title "Anthem", which matches both shelf picture
     * names.
     */
    private File anthem;
    /**
     * Tagged artist "Beta", album "Hits"; no shelf picture carries these names, so the tests
     * expect nothing to be found for it.
     */
    private File ballad;
    private WebServicesStandIn webServices;

    @Before
    public void setUp() throws Exception {
        // The songs live under the rule's temporary folder, so the files and any art written into
        // them are discarded after each test.
        File music = folder.newFolder("Music");
        anthem = DeviceHost.song(music, "a.mp3", "Anthem", "Alpha", "Album", 60_000);
        ballad = DeviceHost.song(music, "b.mp3", "Ballad", "Beta", "Hits", 60_000);
        MediaStoreProvider.folder = music;
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        File shelf = folder.newFolder("shelf");
        // The file name joins artist, album and title with " - ", matching the anthem song, and
        // its red fill is what the album-art test reads back out of the saved cover.
        DeviceHost.picture(new File(shelf, "Alpha - Album - Anthem.png"), Color.RED);
        // Named by artist alone and filled blue; the artist-art test expects this colour in
        // Alpha's cached thumbnail.
        DeviceHost.picture(new File(shelf, "Alpha.png"), Color.BLUE);
        webServices = new WebServicesStandIn(shelf);
        AppConfig.getInstance().putString(AppConfig.Key.LASTFM_BASE_URL, webServices.url("/lastfm/2.0/"));
        // The field is static and so outlives a single test; it is cleared here together with the
        // base URL being set.
        LastFmClient.retrofit = null;
    }

    @After
    public void tearDown() {
        // Stops the server started in setUp so it does not keep running after the test.
        webServices.stop();
    }

    /** Turns on a download in the settings and runs the service that it starts until it stops. */
    private <T extends Service> T download(String key, Class<T> type) throws Exception {
        MusicSettingActivity settings = Robolectric.buildActivity(MusicSettingActivity.class).setup().get();
        ListView list = settings.findViewById(android.R.id.list);
        // The loop does not stop at the first match, so every list row whose preference key equals
        // key is clicked.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (key.equals(((Preference) list.getAdapter().getItem(i)).getKey())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        // Clicking the preference only records the start request; the service is built by hand
        // from that intent, and the assertion makes sure it is the expected class.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(type.getName(), started.getComponent().getClassName());
        T service = Robolectric.buildService(type, started).create().get();
        // create() alone is called on the service; the wait passes only once the shadow records
        // that the service called stopSelf.
        waitUntil(() -> shadowOf(service).isStoppedBySelf());
        return service;
    }

    private static Artwork cover(File song) throws Exception {
        // getFirstArtwork gives the first embedded picture, and the tests treat a null result as a
        // song with no cover.
        return AudioFileIO.read(song).getTag().getFirstArtwork();
    }

    @Test
    public void albumArtFromLastFmIsSavedIntoEachSongWithoutArt() throws Exception {
        download("download_album_art", AlbumArtService.class);

        byte[] data = cover(anthem).getBinaryData();
        Bitmap saved = BitmapFactory.decodeByteArray(data, 0, data.length);
        // The stored cover decodes to 500 pixels wide, and its centre pixel at (250, 250) carries
        // the red of the shelf picture.
        assertEquals(500, saved.getWidth());
        assertEquals(Color.RED, saved.getPixel(250, 250));
        // Last.fm doesn't know Beta's "Hits".
        assertNull(cover(ballad));

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's tap intent must open MusicSettingActivity with the
        // LAUNCHED_FROM_ALBUMS_NOTIFICATION extra set to true; the false default makes the
        // assertion fail if the extra is missing.
        Intent tap = shadowOf(shadowOf(notifications).getNotification(158).contentIntent).getSavedIntent();
        assertEquals(MusicSettingActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("LAUNCHED_FROM_ALBUMS_NOTIFICATION", false));
    }

    @Test
    public void aSongThatAlreadyHasArtIsSkipped() throws Exception {
        // A green cover is committed into the anthem file before the download runs, so a matching
        // red picture is on offer and the test can see whether it overwrote the existing one.
        AudioFile audioFile = AudioFileIO.read(anthem);
        Tag tag = audioFile.getTag();
        Artwork own = ArtworkFactory.createArtworkFromFile(DeviceHost.picture(folder.newFile("own.png"), Color.GREEN));
        tag.setField(own);
        audioFile.commit();

        download("download_album_art", AlbumArtService.class);
        // A byte-for-byte match shows the existing green cover was left in place.
        assertArrayEquals(own.getBinaryData(), cover(anthem).getBinaryData());
    }

    @Test
    public void artistArtFromLastFmIsKeptForEachArtistFound() throws Exception {
        // Alpha (id 1) has a shelf picture and Gamma (id 2) has none.
        String[][] artists = {{"1", "Alpha"}, {"2", "Gamma"}};
        for (String[] artist : artists) {
            app.getDatabaseHolder().getWritableDatabase().execSQL("INSERT INTO ArtistTable (artistId, artistName) VALUES (?, ?)", artist);
        }
        download("download_artist_art", ArtistArtService.class);

        SongDetail alpha = app.getDatabaseHolder().getArtists().get(0);
        // The thumbnail file is named by the artist id under artistThumbnails in the cache
        // directory.
        File thumbnail = new File(app.getCacheDir(), "artistThumbnails/1");
        assertEquals("file://" + thumbnail.getPath(), alpha.album);
        assertEquals(Color.BLUE, BitmapFactory.decodeFile(thumbnail.getPath()).getPixel(20, 20));
        // Gamma, with no picture on the shelf, keeps a null album field, and no thumbnail file is
        // created for id 2.
        assertNull(app.getDatabaseHolder().getArtists().get(1).album);
        assertFalse(new File(app.getCacheDir(), "artistThumbnails/2").exists());
    }
}
