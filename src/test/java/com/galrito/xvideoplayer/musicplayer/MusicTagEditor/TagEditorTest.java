/*
 * Exercises TagEditorActivity, which is opened with a SONG_PATH extra, against a single tagged
 * mp3. It checks three things: edited fields are written into the file and read back by a fresh
 * editor; the cover search sheet queries an iTunes-style search URL served by a local web server
 * from a "shelf" folder; and "find tags" fills blank fields and the cover from the first match.
 * save() is the shared end step. It picks the save menu item and waits until the editor finishes
 * with RESULT_OK, after which the file on disk can be reopened.
 */
package com.galrito.xvideoplayer.musicplayer.MusicTagEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static device.DeviceHost.choose;
import static device.DeviceHost.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.galrito.xvideoplayer.musicplayer.LauncherActivity.MainActivity;
import com.galrito.xvideoplayer.musicplayer.R;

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
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.time.Instant;

import app.media.music.player.util.AppConfig;
import app.network.LastFmClient;
import app.ui.sheets.SearchBottomSheet;
import app.ui2.SongListAdapter;
import device.DeviceHost;
import device.DeviceMediaScanner;
import device.MediaStoreProvider;
import server.WebServicesStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceMediaScanner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TagEditorTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File song;
    private WebServicesStandIn webServices;

    @Before
    public void setUp() throws Exception {
        // A single song, artist "Alpha", album "Album", title "Anthem", with a length of 60_000
        // ms.
        song = DeviceHost.song(folder.newFolder("Music"), "a.mp3", "Anthem", "Alpha", "Album", 60_000);
        MediaStoreProvider.folder = song.getParentFile();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        File shelf = folder.newFolder("shelf");
        // The picture name matches the song's artist, album and title.
        // findTagsFillsTheFieldsAndTheCoverFromTheFirstMatch expects the release date to be the
        // day of this picture's modification time.
        DeviceHost.picture(new File(shelf, "Alpha - Album - Anthem.png"), Color.RED)
                .setLastModified(Instant.parse("2019-05-01T10:00:00Z").toEpochMilli());
        webServices = new WebServicesStandIn(shelf);
        // Only the iTunes search URL is redirected here; LastFmClient.retrofit, a static field, is
        // still cleared for each test.
        AppConfig.getInstance().putString(AppConfig.Key.ITUNES_SEARCH_URL, webServices.url("/itunes/search?"));
        LastFmClient.retrofit = null;
    }

    @After
    public void tearDown() {
        webServices.stop();
    }

    private TagEditorActivity editor() {
        // Each call builds a new activity that reads the song from disk, so a second call shows
        // what a save actually stored.
        return Robolectric.buildActivity(TagEditorActivity.class, new Intent().putExtra("SONG_PATH", song.getPath())).setup().get();
    }

    /** Saves the editor's fields and waits for the rescan that ends it. */
    private static void save(TagEditorActivity editor) throws InterruptedException {
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.save_tags));
        // The wait ends once the activity has called finish, and the result code is checked only
        // after that.
        waitUntil(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    }

    @Test
    public void tagsEditedFromASongsActionsAreSavedIntoTheFileAndReadBack() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab 1 is the songs list. The main looper is idled so the list can lay out before a row's
        // view holder is looked up.
        home.sections.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        ((SongListAdapter.SongViewHolder) home.sectionList.findViewHolderForAdapterPosition(0)).overflowButton.performClick();
        // Picks the edit-tags entry from the menu opened by the row's overflow button.
        choose(R.id.edit_tags);
        // The same intent is used again later to open a second editor, so the read-back goes
        // through the path taken from the song list.
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        TagEditorActivity editor = Robolectric.buildActivity(TagEditorActivity.class, intent).setup().get();
        assertEquals("Anthem", editor.titleText.getText().toString());
        assertEquals("Alpha", editor.artistText.getText().toString());
        assertEquals("Album", editor.albumText.getText().toString());

        editor.titleText.setText("Anthem (Live)");
        // An emptied album field must be saved as empty and read back as "", not kept as "Album".
        editor.albumText.setText("");
        editor.genreText.setText("Rock");
        editor.releaseDateText.setText("2001");
        editor.trackText.setText("3");
        editor.discText.setText("1");
        save(editor);

        // A new editor reads the file again, so these values come from the saved tags and not from
        // the previous editor's views.
        TagEditorActivity again = Robolectric.buildActivity(TagEditorActivity.class, intent).setup().get();
        assertEquals("Anthem (Live)", again.titleText.getText().toString());
        assertEquals("", again.albumText.getText().toString());
        // Artist was never touched and must survive the save unchanged.
        assertEquals("Alpha", again.artistText.getText().toString());
        assertEquals("Rock", again.genreText.getText().toString());
        assertEquals("2001", again.releaseDateText.getText().toString());
        assertEquals("3", again.trackText.getText().toString());
        assertEquals("1", again.discText.getText().toString());
    }

    @Test
    public void theSearchSheetShowsMatchesOrNoneAndAPickedArtworkBecomesTheCover() throws Exception {
        TagEditorActivity editor = editor();
        editor.findViewById(R.id.search_cover).performClick();
        SearchBottomSheet sheet = editor.fragment;
        // The first search starts as soon as the sheet opens, and exactly one result is expected
        // for this one-song library.
        waitUntil(() -> sheet.resultsRecycler != null && sheet.resultsRecycler.getVisibility() == View.VISIBLE);
        assertEquals(1, sheet.adapter.getItemCount());

        sheet.searchEditText.setText("nothing like it");
        // Advances the main looper's clock by 600 ms so that delayed work posted after typing can
        // run before the wait starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitUntil(() -> sheet.noMatchesView.getVisibility() == View.VISIBLE);
        assertEquals(0, sheet.adapter.getItemCount());

        sheet.searchEditText.setText("alpha anthem");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitUntil(() -> sheet.resultsRecycler.getVisibility() == View.VISIBLE);
        // Tapping the first result should mark the editor's artwork as changed and close the
        // sheet.
        sheet.resultsRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.artworkChanged);
        assertFalse(sheet.isAdded());
        save(editor);

        // The cover is read back through a fresh editor after the save, so the red at (10, 10)
        // shows the picked artwork was written into the file.
        BitmapDrawable cover = (BitmapDrawable) editor().artworkView.getDrawable();
        assertEquals(Color.RED, cover.getBitmap().getPixel(10, 10));

        // A search that can't reach the service stops its spinner and says so.
        AppConfig.getInstance().putString(AppConfig.Key.ITUNES_SEARCH_URL, "http://127.0.0.1:1/itunes/search?");
        TagEditorActivity offline = editor();
        offline.findViewById(R.id.search_cover).performClick();
        String networkError = offline.getString(R.string.network_error);
        waitUntil(() -> networkError.equals(ShadowToast.getTextOfLatestToast()));
        // Once the network error has been shown, the sheet's spinner must be INVISIBLE.
        assertEquals(View.INVISIBLE, offline.fragment.progressBar.getVisibility());
    }

    @Test
    public void findTagsFillsTheFieldsAndTheCoverFromTheFirstMatch() throws Exception {
        TagEditorActivity editor = editor();
        // Album and artist are blanked so the wait below can tell when the found tags have been
        // filled in.
        editor.albumText.setText("");
        editor.artistText.setText("");
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.find_tags));
        waitUntil(() -> editor.artistText.getText().toString().equals("Alpha"));
        assertEquals("Album", editor.albumText.getText().toString());
        assertEquals("2019-05-01", editor.releaseDateText.getText().toString());
        assertTrue(editor.artworkChanged);
        // The chosen artwork URL is expected to request the 500x500 size.
        assertTrue(editor.artworkUrl.contains("500x500"));
    }
}
