/*
 * Hosts either a full list of videos or nothing, depending on the FRAGMENT extra, and routes list
 * events to the right screen. A value of VIDEOS, in any case, adds a VideoListFragment rooted at
 * external storage. Folder taps open VideoSubListActivity, and video taps open a player, with the
 * playlist handed over through the ItemHolder singleton rather than the intent. A native ad is
 * requested into adViewContainer, which starts hidden. Every result from a started activity first
 * runs a rate-us counter that may show RatingDialog, and is then passed to the fragment in
 * R.id.container.
 */
package com.View.video.musicplayer;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.facebook.ads.NativeAd;
import com.galrito.xvideoplayer.musicplayer.R;
import com.video.player.Custom_Exoplayer_Control.ExoVideoPlayerActivity;
import com.video.player.VideoActivity.VideoPlayerActivity;

import app.ads.UnifiedNativeAdListener;
import app.storage.loader.FolderListFragment;
import app.storage.loader.VideoListFragment;
import app.ui.AppUtils;
import app.ui.BaseActivity;
import app.ui.Intervals;
import app.ui.PreferenceHelper;
import app.ui.RatingDialog;
import app.media.model.VideoFileInfo;
import app.media.model.VideoFolderInfo;
import app.system.ItemHolder;

import androidx.fragment.app.FragmentTransaction;

import f.h.b.b.i.d.SharedHelpers;
import pub.devrel.easypermissions.EasyPermissions;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class FragmentInActivity extends BaseActivity implements FolderListFragment.FolderClickListener, VideoListFragment.VideoInteractionListener {
    public Toolbar toolbar;

    public FrameLayout adViewContainer;

    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyLanguage(FragmentInActivity.this);
        setContentView(R.layout.activity_equalizer);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Tapping the toolbar's navigation icon runs the same back dispatch as the system back
        // button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentInActivity.this.getOnBackPressedDispatcher().onBackPressed();
            }
        });

        adViewContainer = findViewById(R.id.adViewContainer);
        try {
            adViewContainer.setVisibility(View.GONE);
        } catch (Exception e) {
            FrameLayout container = adViewContainer;
            if (container != null) {
                container.setVisibility(View.GONE);
            }
        }
        // A native ad shows in the container once one loads.
        SharedHelpers.nativeAd = new NativeAd(this, "YOUR_NATIVE_PLACEMENT_ID");
        SharedHelpers.nativeAd.setAdListener(new UnifiedNativeAdListener(this, adViewContainer));
        SharedHelpers.nativeAd.loadAd();


        String fragType = getIntent().getStringExtra("FRAGMENT");
        // Any other value, or no extra at all, leaves R.id.container empty and the title
        // unchanged.
        if (!TextUtils.isEmpty(fragType) && fragType.equalsIgnoreCase("VIDEOS")) {
            File file = Environment.getExternalStorageDirectory();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.container, VideoListFragment.newInstance(1, file.getPath(), "", null, true), "VIDEOS");
            transaction.commit();
            getSupportActionBar().setTitle("Videos");
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFolderClicked(VideoFolderInfo item) {
        Intent mIntent = new Intent(this, VideoSubListActivity.class);
        mIntent.putExtra("Path", item.folderPath);
        mIntent.putExtra("Title", item.folderName);
        // Sends the same extras as FolderViewScreen: path, title, bucket id, and the status flag
        // for a folder named .statuses in any case.
        if (item.folderName.equalsIgnoreCase(".statuses")){
            mIntent.putExtra("coming_from", "status");
        }
        mIntent.putExtra("bucket_id", item.bucketId);
        startActivityForResult(mIntent, 2001);

    }

    @Override
    public void onVideoListChanged() {

    }

    @Override
    public void playVideos(List<VideoFileInfo> videos, int position) {

        // A null or empty list only shows a toast; position is used unchecked after this, so it
        // must be a valid index into videos.
        if (videos == null || videos.size() <= 0) {
            Toast.makeText(this, "Sorry! Video(s) list is empty", Toast.LENGTH_SHORT).show();
            return;
        }

        VideoFileInfo model = videos.get(position);

        String path = null;
        // path stays null when the item or its filePath is null, and a null path leaves isAllowed
        // false.
        if (model == null || model.filePath == null) {
            path = null;
        } else {
            path = model.filePath;
        }

        boolean isAllowed = false;

        // isAllowed picks the player: it is true only when the file's simple name appears in
        // listOfVideos, which sends it to VideoPlayerActivity with DURATION 0; false sends it to
        // ExoVideoPlayerActivity.
        if (path != null) {
            String fileName = ItemHolder.getSimpleName(path);
            if (!TextUtils.isEmpty(fileName)) {
                final List<String> listOfVideos = Arrays.asList(new String[0]);
                isAllowed = listOfVideos != null && listOfVideos.contains(fileName);
            }
        }

        if (isAllowed) {
            final Intent intent = new Intent(this, VideoPlayerActivity.class);
            ItemHolder.INSTANCE.items = videos;
            intent.putExtra("POS", position);
            intent.putExtra("DURATION", 0);
            intent.putExtra("FROM", "ALL_VIDEO_LIST");
            startActivityForResult(intent, 1234);

        } else {
            final Intent intent = new Intent(this, ExoVideoPlayerActivity.class);
            ItemHolder.INSTANCE.items = videos;
            intent.putExtra("POS", position);
            // Only this branch passes the video's lastDuration; both branches set
            // ItemHolder.INSTANCE.items before starting, and both use request code 1234.
            intent.putExtra("DURATION", videos.get(position).lastDuration);
            startActivityForResult(intent, 1234);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // internetOn starts true, so if no application context is available the rating check still
        // runs.
        boolean internetOn=true;
        Context context=getApplicationContext();
        if(context!=null){
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // A null active network, or one that is not connected, counts as offline and skips the
            // rating check entirely.
            if(networkInfo==null || !networkInfo.isConnected()){
                internetOn=false;
            }
        }

        if(internetOn){
            RatingDialog dialog = new RatingDialog(FragmentInActivity.this,null);
            try {
                Integer intervals[] = Intervals.intervals;
                // Both the toBeShownServer and toBeShownNew flags must be true before the counter
                // moves; each defaults to true when unset.
                boolean tobeShown = PreferenceHelper.loadBooleanWithDefault(FragmentInActivity.this, "toBeShownServer",true);

                if (tobeShown) {
                    tobeShown = PreferenceHelper.loadBooleanWithDefault(FragmentInActivity.this, "toBeShownNew",true);
                    if(tobeShown){
                        int rateUsCallCount = PreferenceHelper.loadInt(FragmentInActivity.this,"RATE_US_CALL_COUNT_NEW") + 1;
                        // The incremented count is saved only while it is below the last interval
                        // plus 5. With a last interval of 10, stored counts climb to 14; from then
                        // on each call computes 15, saves nothing, and the stored count stays at
                        // 14.
                        if(intervals != null && intervals.length != 0 && (intervals[intervals.length-1]+5) > rateUsCallCount)
                            PreferenceHelper.saveInt(FragmentInActivity.this,"RATE_US_CALL_COUNT_NEW", rateUsCallCount);
                        // Arrays.binarySearch needs intervals sorted ascending. The dialog shows
                        // only when the count equals an entry, so once the count passes the last
                        // interval it never shows again.
                        if(intervals !=null && Arrays.binarySearch(intervals, rateUsCallCount) >= 0){
                            RatingDialog.show(dialog, FragmentInActivity.this);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
        // The result goes to whichever fragment currently fills R.id.container, if any, after the
        // activity's own handling.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

}
