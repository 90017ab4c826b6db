/*
 * Robolectric tests that drive the video library from the home screen down to the player. Every
 * test starts from the five dummy videos written in setUp, spread over three folders with distinct
 * sizes and ages. Tests then click views, pick menu items or call fragment callbacks, and check
 * list order, started intents, dialogs, stored preferences and files on disk. Because loading is
 * asynchronous, each test waits for the adapter's list with waitUntil and idles the main looper
 * before reading row views.
 */
package com.View.video.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static device.DeviceHost.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galrito.xvideoplayer.musicplayer.LauncherActivity.MainActivity;
import com.galrito.xvideoplayer.musicplayer.MusicApplication;
import com.galrito.xvideoplayer.musicplayer.R;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.video.player.Custom_Exoplayer_Control.ExoVideoPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.media.model.VideoFileInfo;
import device.DeviceHost;
import app.storage.loader.VideoAdapter;
import app.storage.loader.VideoFolderAdapter;
import app.storage.loader.VideoListFragment;
import app.system.ItemHolder;
import app.ui.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class VideoLibraryTest {
    /**
     * The emulated external storage root; every test file is created under it, and expected paths
     * are built from it.
     */
    private File storage;

    @Before
    public void setUp() throws Exception {
        // Sizes 300, 100, 200, 50 and 70 bytes with ages 3, 2, 1, 4 and 5 days make every sort
        // order distinct, with no ties by name, size or date.
        storage = Environment.getExternalStorageDirectory();
        DeviceHost.forgetFileProviderRoots();
        video("Movies/beta.mp4", 300, 3);
        video("Movies/alpha.mp4", 100, 2);
        video("Movies/gamma.mkv", 200, 1);
        video("Camera/clip.mp4", 50, 4);
        video("Download/trailer.mp4", 70, 5);
        // Storage permissions are granted up front so that screens load their lists right away;
        // the permission test denies them again itself.
        shadowOf(MusicApplication.instance).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Writes size zero bytes, so the file has a known length but no media content, and backdates
     * its modification time by whole days.
     */
    private File video(String path, int size, int daysOld) throws Exception {
        File file = new File(storage, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        // One day is 86,400,000 ms, and the long literal keeps the product in long arithmetic; for
        // example, 3 days gives 259,200,000 ms back from now.
        file.setLastModified(System.currentTimeMillis() - daysOld * 86_400_000L);
        return file;
    }

    /**
     * Robolectric records started activities instead of launching them, so this reads the intent
     * the activity tried to start.
     */
    private static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens All videos from the home and waits for the list. */
    private VideoListFragment allVideos(int count) throws Exception {
        // Clicking the All videos tile only records an intent, so the list screen is built from
        // that intent to follow the real path.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.all_videos).performClick();
        Intent intent = nextStarted(home);
        FragmentInActivity screen = Robolectric.buildActivity(FragmentInActivity.class, intent).setup().get();
        VideoListFragment fragment = (VideoListFragment) screen.getSupportFragmentManager().findFragmentByTag("VIDEOS");
        // The list loads asynchronously; waiting for the exact count ensures every file has been
        // scanned before assertions run.
        waitUntil(() -> fragment.adapter.videoList != null && fragment.adapter.videoList.size() == count);
        return fragment;
    }

    /**
     * File names in adapter order, so a whole ordering can be checked with one list comparison.
     */
    private static List<String> names(VideoAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (VideoFileInfo video : adapter.videoList) {
            names.add(video.fileName);
        }
        return names;
    }

    private static View row(VideoListFragment fragment, int position) {
        // Idling the main looper for 100 ms lets pending layout run, so the view holder for the
        // position exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        RecyclerView.ViewHolder holder = fragment.recyclerView.findViewHolderForAdapterPosition(position);
        return holder.itemView;
    }

    /** The shown folder rows, as "name count", by position. */
    private static List<String> folderRows(RecyclerView list) {
        // Only folder holders are collected, so the banner row is skipped and the result has one
        // entry per folder in display order.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder instanceof VideoFolderAdapter.VideoFolderViewHolder) {
                VideoFolderAdapter.VideoFolderViewHolder row = (VideoFolderAdapter.VideoFolderViewHolder) holder;
                rows.add(row.pathView.getText() + " " + row.countView.getText());
            }
        }
        return rows;
    }

    @Test
    public void videoFoldersListEachFolderWithItsCountAndOpenTheTappedOne() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.video_folders).performClick();
        ActivityController<FolderViewScreen> folders = Robolectric.buildActivity(FolderViewScreen.class, nextStarted(home)).setup();
        RecyclerView list = folders.get().findViewById(R.id.list);
        // Four adapter items are three folders (Movies, Camera, Download) plus one banner row.
        waitUntil(() -> list.getAdapter().getItemCount() == 4);

        // Row 1 is the banner row: the Facebook banner fails and the AdMob one takes its place.
        VideoFolderAdapter.BannerViewHolder banner = (VideoFolderAdapter.BannerViewHolder) list.findViewHolderForAdapterPosition(1);
        assertTrue(banner.googleBannerContainer.getChildAt(0) instanceof AdView);
        List<String> rows = folderRows(list);
        // containsAll is used because the folder order is not asserted, only that each folder
        // shows its count.
        assertEquals(3, rows.size());
        assertTrue(rows.containsAll(Arrays.asList("Movies 3 videos", "Camera 1 videos", "Download 1 videos")));

        int movies = rows.indexOf("Movies 3 videos");
        // The banner sits at adapter position 1, so a folder at row index 0 keeps position 0 and
        // any later row is shifted by one.
        list.findViewHolderForAdapterPosition(movies == 0 ? 0 : movies + 1).itemView.performClick();
        Intent opened = nextStarted(folders.get());
        assertEquals(new File(storage, "Movies").getPath(), opened.getStringExtra("Path"));
        VideoSubListActivity screen = Robolectric.buildActivity(VideoSubListActivity.class, opened).setup().get();
        VideoListFragment fragment = (VideoListFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container);
        waitUntil(() -> fragment.adapter.videoList != null && fragment.adapter.videoList.size() == 3);
        // Non-zero heights show that the sub-list was actually laid out, not merely filled with
        // data.
        assertTrue(row(fragment, 0).getHeight() > 0 && fragment.recyclerView.getHeight() > 0);

        // Back on the folders, the count follows a deletion.
        new File(storage, "Movies/beta.mp4").delete();
        // Pausing and resuming the folder screen gives it the chance to reload, which the wait
        // below needs to see the new count.
        folders.pause().resume();
        waitUntil(() -> folderRows(list).contains("Movies 2 videos"));
    }

    @Test
    public void allVideosListsEveryVideoAndATapHandsTheListToThePlayer() throws Exception {
        // gamma is 1 day old, alpha 2, beta 3, clip 4 and trailer 5, which gives the expected
        // default order.
        VideoListFragment fragment = allVideos(5);
        // Newest first until another order is chosen.
        assertEquals(Arrays.asList("gamma.mkv", "alpha.mp4", "beta.mp4", "clip.mp4", "trailer.mp4"), names(fragment.adapter));

        row(fragment, 1).performClick();
        Intent play = nextStarted(fragment.getActivity());
        assertEquals(ExoVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The tapped position travels as POS while the list itself is handed over through
        // ItemHolder, so index 1 there must be alpha.mp4.
        assertEquals(1, play.getIntExtra("POS", -1));
        // The written files hold only zero bytes and no media data, so a duration of 0 is
        // expected.
        assertEquals(0L, play.getLongExtra("DURATION", -1));
        assertEquals("alpha.mp4", ItemHolder.INSTANCE.items.get(1).fileName);
    }

    @Test
    public void eachSortOrderOrdersTheListAndIsKeptForTheNextLoad() throws Exception {
        VideoListFragment fragment = allVideos(5);
        // The preference stores each order as its index in this array, from 0 for newest first to
        // 5 for smallest first.
        int[] items = {R.id.bydate, R.id.rev_bydate, R.id.byname, R.id.rev_byname, R.id.byfileSize, R.id.rev_byfileSize};
        // Size descending is beta 300, gamma 200, alpha 100, trailer 70, clip 50; reversed orders
        // are the exact mirror of the forward ones.
        List<List<String>> orders = Arrays.asList(
                Arrays.asList("gamma.mkv", "alpha.mp4", "beta.mp4", "clip.mp4", "trailer.mp4"),
                Arrays.asList("trailer.mp4", "clip.mp4", "beta.mp4", "alpha.mp4", "gamma.mkv"),
                Arrays.asList("alpha.mp4", "beta.mp4", "clip.mp4", "gamma.mkv", "trailer.mp4"),
                Arrays.asList("trailer.mp4", "gamma.mkv", "clip.mp4", "beta.mp4", "alpha.mp4"),
                Arrays.asList("beta.mp4", "gamma.mkv", "alpha.mp4", "trailer.mp4", "clip.mp4"),
                Arrays.asList("clip.mp4", "trailer.mp4", "alpha.mp4", "gamma.mkv", "beta.mp4"));
        for (int i = 0; i < items.length; i++) {
            fragment.onOptionsItemSelected(new RoboMenuItem(items[i]));
            assertEquals(orders.get(i), names(fragment.adapter));
            assertEquals(i, PreferenceHelper.loadInt(fragment.getContext(), "VIDEO_SORT_BY"));

            // Clearing the list lets the wait detect the new load, which shows that the reload
            // applies the saved order and not the last one shown.
            fragment.adapter.videoList = null;
            fragment.onRefresh();
            waitUntil(() -> fragment.adapter.videoList != null);
            assertEquals(orders.get(i), names(fragment.adapter));
            assertFalse(fragment.isRefreshing);
        }
    }

    @Test
    public void searchShowsTheVideosWhoseNameHoldsTheText() throws Exception {
        VideoListFragment fragment = allVideos(5);
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        // Matching ignores case: "a.mp4" occurs in alpha.mp4 and beta.mp4 but not in gamma.mkv,
        // clip.mp4 or trailer.mp4, and the date order is kept.
        fragment.onQueryTextChange("A.MP4");
        assertEquals(Arrays.asList("alpha.mp4", "beta.mp4"), names(fragment.adapter));
        // Select all takes the shown rows only.
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.selectall));
        fragment.onActionItemClicked(fragment.actionMode, new RoboMenuItem(R.id.action_delete));
        // The count of 2 shows that select all picked only the filtered rows, not all five files.
        assertEquals("Delete 2 file(s)?", ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
        fragment.actionMode.finish();
        // An empty query restores the full list of five.
        fragment.onQueryTextChange("");
        assertEquals(5, fragment.adapter.videoList.size());
    }

    @Test
    public void rowMenuShowsDetailsSharesAndDeletesWithDontShowAgain() throws Exception {
        VideoListFragment fragment = allVideos(5);
        // Sorting by date puts gamma.mkv, the newest, in row 0, which the sheet and details below
        // expect.
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.bydate));
        VideoAdapter.VideoViewHolder holder = (VideoAdapter.VideoViewHolder) fragment.recyclerView.getChildViewHolder(row(fragment, 0));

        holder.menuButton.performClick();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertEquals("gamma.mkv", ((TextView) sheet.findViewById(R.id.song_name)).getText().toString());
        sheet.findViewById(R.id.action_detail).performClick();
        android.view.ViewGroup custom = ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.custom);
        app.ui.adapter.KeyValueAdapter details = (app.ui.adapter.KeyValueAdapter) ((RecyclerView) custom.getChildAt(0)).getAdapter();
        // Detail rows keep a fixed order: index 0 is the name and index 2 the formatted size of
        // the 200-byte file.
        assertEquals("gamma.mkv", details.items.get(0).value);
        assertEquals("200 B", details.items.get(2).value);

        holder.menuButton.performClick();
        ((BottomSheetDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.action_share).performClick();
        Intent chooser = nextStarted(fragment.getActivity());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared stream must be a content Uri, not a file Uri, so the receiving app reads it
        // through a provider.
        assertEquals("content", ((android.net.Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        holder.menuButton.performClick();
        ((BottomSheetDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.action_delete).performClick();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) confirm.getView().findViewById(com.afollestad.materialdialogs.R.id.md_promptCheckbox)).setChecked(true);
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        // Idling runs the queued work for the delete before the file and list are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(storage, "Movies/gamma.mkv").exists());
        assertEquals(4, fragment.adapter.videoList.size());
        assertFalse(fragment.adapter.showDeleteDialog);
        // Gone for good: the next sort doesn't bring it back.
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.byname));
        assertEquals(Arrays.asList("alpha.mp4", "beta.mp4", "clip.mp4", "trailer.mp4"), names(fragment.adapter));
    }

    @Test
    public void longPressSelectsThenDeleteNOrPlaySelectedInTheShownOrder() throws Exception {
        VideoListFragment fragment = allVideos(5);
        // Size order puts beta.mp4 (300) in row 0 and gamma.mkv (200) in row 1.
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.byfileSize));
        // A long press starts selection mode; a plain tap afterwards adds a row instead of playing
        // it.
        row(fragment, 0).performLongClick();
        row(fragment, 1).performClick();
        assertEquals(2, fragment.getSelectedCount());

        fragment.onActionItemClicked(fragment.actionMode, new RoboMenuItem(R.id.action_play));
        Intent play = nextStarted(fragment.getActivity());
        assertEquals(ExoVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // Selected videos reach the player in the shown order, not in the order they were picked.
        assertEquals(Arrays.asList("beta.mp4", "gamma.mkv"), Arrays.asList(ItemHolder.INSTANCE.items.get(0).fileName, ItemHolder.INSTANCE.items.get(1).fileName));

        // Playing leaves the list unchanged, so rows 0 and 1 are again beta and gamma.
        row(fragment, 0).performLongClick();
        row(fragment, 1).performClick();
        fragment.onActionItemClicked(fragment.actionMode, new RoboMenuItem(R.id.action_delete));
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete 2 file(s)?", confirm.getTitleView().getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(storage, "Movies/gamma.mkv").exists());
        assertFalse(new File(storage, "Movies/beta.mp4").exists());
        assertTrue(new File(storage, "Movies/alpha.mp4").exists());
        // The remaining three keep size order (100, 70, 50), and the view model's list shrinks
        // along with the adapter.
        assertEquals(Arrays.asList("alpha.mp4", "trailer.mp4", "clip.mp4"), names(fragment.adapter));
        assertEquals(3, fragment.viewModel.videoList.size());
        assertEquals(null, fragment.actionMode);
    }

    @Test
    public void savingStatusVideosCopiesThemIntoTheSavedFolder() throws Exception {
        // Two dummy videos in the hidden status folder, opened below with coming_from set to
        // "status" so the screen shows the save action.
        File status = video("WhatsApp/Media/.Statuses/story.mp4", 80, 1);
        File gone = video("WhatsApp/Media/.Statuses/gone.mp4", 60, 2);
        Intent intent = new Intent(MusicApplication.instance, VideoSubListActivity.class)
                .putExtra("Path", status.getParent()).putExtra("Title", ".Statuses").putExtra("coming_from", "status");
        VideoSubListActivity screen = Robolectric.buildActivity(VideoSubListActivity.class, intent).setup().get();
        VideoListFragment fragment = (VideoListFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container);
        waitUntil(() -> fragment.adapter.videoList != null);
        // The progress dialog must have been shown during loading and dismissed once the list
        // arrived.
        assertTrue(ShadowDialog.getShownDialogs().contains(fragment.progressDialog));
        assertFalse(fragment.progressDialog.isShowing());

        // One of the two is gone from the disk when they are saved.
        gone.delete();
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.selectall));
        fragment.onActionItemClicked(fragment.actionMode, new RoboMenuItem(R.id.action_saved));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        File saved = new File(screen.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "statuses_videos/story.mp4");
        // 80 bytes is story.mp4's length; the wait also requires selection mode to end after
        // saving.
        waitUntil(() -> saved.length() == 80 && fragment.actionMode == null);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals("Not all selected video(s) could be saved", toast.getText().toString());
    }


    /** Returns from a player to All videos when the return count reaches the first interval. */
    private FragmentInActivity returnFromPlayerAtFirstInterval() throws Exception {
        FragmentInActivity screen = (FragmentInActivity) allVideos(5).getActivity();
        // 6 is stored before the simulated return so that this return lands on the first interval
        // and shows the rating prompt.
        PreferenceHelper.saveInt(screen, "RATE_US_CALL_COUNT_NEW", 6);
        screen.onActivityResult(1234, Activity.RESULT_OK, null);
        return screen;
    }

    @Test
    public void notReallyOnTheRatingPromptLeadsToTheFeedbackMail() throws Exception {
        FragmentInActivity screen = returnFromPlayerAtFirstInterval();
        ShadowDialog.getLatestDialog().findViewById(R.id.notreally).performClick();
        Dialog feedback = ShadowDialog.getLatestDialog();
        ((EditText) feedback.findViewById(R.id.feedbacktext)).setText("More speeds please");
        feedback.findViewById(R.id.feedback_btn).performClick();
        Intent mail = nextStarted(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", mail.getData().getScheme());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("More speeds please"));
        // After the feedback is sent, the prompt is marked as not to be shown again.
        assertFalse(PreferenceHelper.loadBooleanWithDefault(screen, "toBeShownNew", true));
    }

    @Test
    public void yesOnTheRatingPromptOpensTheRatingSheet() throws Exception {
        FragmentInActivity screen = returnFromPlayerAtFirstInterval();
        ShadowDialog.getLatestDialog().findViewById(R.id.enjoyyes).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        // Opening the rating sheet stores a layer count of 1.
        assertEquals(1, PreferenceHelper.loadInt(screen, "layerCount"));
    }

    @Test
    public void videosLoadOnceTheAskedStoragePermissionIsGranted() throws Exception {
        String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Denying both permissions makes the screen ask for them; Robolectric records that request
        // as an intent with the request-permissions action.
        shadowOf(MusicApplication.instance).denyPermissions(storagePermissions);
        Intent intent = new Intent(MusicApplication.instance, FragmentInActivity.class).putExtra("FRAGMENT", "VIDEOS");
        FragmentInActivity screen = Robolectric.buildActivity(FragmentInActivity.class, intent).setup().get();
        VideoListFragment fragment = (VideoListFragment) screen.getSupportFragmentManager().findFragmentByTag("VIDEOS");
        assertEquals(android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted(screen).getAction());

        shadowOf(MusicApplication.instance).grantPermissions(storagePermissions);
        // The result is fed in by hand with request code 120, and 0 means granted for both, so
        // loading must start only from this callback.
        fragment.onRequestPermissionsResult(120, storagePermissions, new int[]{0, 0});
        waitUntil(() -> fragment.adapter.videoList != null && fragment.adapter.videoList.size() == 5);
    }
}
