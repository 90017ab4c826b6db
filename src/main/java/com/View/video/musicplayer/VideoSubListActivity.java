/*
 * Lists the videos of one folder, named by the Path, Title and bucket_id extras, and plays a
 * tapped video in ExoVideoPlayerActivity. A coming_from extra of status, in any case, builds the
 * VideoListFragment from hand-filled arguments with the statuses flag set; any other value uses
 * VideoListFragment.newInstance. Banners show on every visit, and an already-loaded interstitial
 * shows on some. The fragment reports taps to playVideos, which hands the list over through
 * ItemHolder.
 */
package com.View.video.musicplayer;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.galrito.xvideoplayer.musicplayer.R;
import com.video.player.Custom_Exoplayer_Control.ExoVideoPlayerActivity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import app.ads.AppHelper;
import f.h.b.b.i.d.SharedHelpers;

import app.storage.loader.VideoListFragment;
import app.media.model.VideoFileInfo;
import app.system.ItemHolder;

import java.util.List;
import java.util.Random;

public class VideoSubListActivity extends AppCompatActivity implements VideoListFragment.VideoInteractionListener {

    public Toolbar toolbar;

    public RelativeLayout googleBanner;
    public LinearLayout fbBanner;
    public Random random;
    public int adCounter;
    public String path;
    public String title = "Video(s)";
    public String bucketId;
    public String comingFrom = "";

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onBackPressed() {
        // Back always finishes this screen without calling super.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        toolbar = findViewById(R.id.toolbar);
        // title may be null when the extra is missing; the toolbar then shows Videos.
        title = getIntent().getStringExtra("Title");
        path = getIntent().getStringExtra("Path");
        bucketId = getIntent().getStringExtra("bucket_id");

        // comingFrom becomes null without the extra, which the isEmpty test below allows for.
        comingFrom = getIntent().getStringExtra("coming_from");

        random = new Random();

        fbBanner = findViewById(R.id.fb_banner);
        googleBanner = findViewById(R.id.google_banner);
        AppHelper.showBanners(VideoSubListActivity.this, fbBanner, googleBanner);

        // Shows the loaded interstitial on about one visit in three
        adCounter = random.nextInt(3);
        if (adCounter == 2) {
            if (SharedHelpers.interstitialAd != null && SharedHelpers.interstitialAd.isLoaded()) {
                SharedHelpers.interstitialAd.show();
            }
        }

        Fragment fragment;

        // Both branches make a single-column list; only the status branch sets ALL_VIDEOS false
        // and COMING_FROM_STATUSES true explicitly.
        if (!TextUtils.isEmpty(comingFrom) && comingFrom.equalsIgnoreCase("status")){
            fragment = new VideoListFragment();
            Bundle args = new Bundle();
            args.putInt("column-count", 1);
            args.putBoolean("ALL_VIDEOS", false);
            args.putString("BUCKET_ID", bucketId);
            args.putString("PATH", path);
            args.putBoolean("COMMING_FROM_PRIVATE", false);
            args.putBoolean("COMING_FROM_STATUSES", true);
            fragment.setArguments(args);
        } else {
            fragment = VideoListFragment.newInstance(1, path, bucketId, "", false);
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.container, fragment, null);
        transaction.commit();
        if (title != null)
            toolbar.setTitle(title);
        else
            toolbar.setTitle("Videos");

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View view = findViewById(R.id.gradientShadow);
            view.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Up closes this screen directly, the same as onBackPressed here, rather than going
            // through the back dispatcher.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onVideoListChanged() {

    }

    @Override
    public void playVideos(List<VideoFileInfo> videos, int position) {
        // A null or empty list only shows a toast; position is not range-checked, so it must index
        // into videos.
        if (videos == null || videos.size() <= 0) {
            Toast.makeText(this, "Sorry! Seems That Video(s) list is empty", Toast.LENGTH_SHORT).show();
            return;
        }

        final Intent intent = new Intent(this, ExoVideoPlayerActivity.class);
        ItemHolder.INSTANCE.items = videos;
        intent.putExtra("POS", position);
        // The tapped video's lastDuration goes as DURATION; the result for request code 1293 only
        // reaches super.onActivityResult here.
        intent.putExtra("DURATION", videos.get(position).lastDuration);
        startActivityForResult(intent, 1293);
    }
}
