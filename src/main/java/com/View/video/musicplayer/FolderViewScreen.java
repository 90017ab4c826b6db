/*
 * Shows a one-column list of video folders rooted at the external storage directory and opens a
 * folder's videos when one is tapped. FolderListFragment is added to R.id.container and reports
 * taps through onFolderClicked, which passes the folder's path, name and bucket id to
 * VideoSubListActivity. A folder named .statuses also gets a coming_from extra of status, which
 * VideoSubListActivity uses to build its list in status mode. Setup also gives the toolbar an up
 * arrow and starts an interstitial ad load through SharedHelpers.
 */
package com.View.video.musicplayer;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.galrito.xvideoplayer.musicplayer.R;

import androidx.fragment.app.FragmentTransaction;

import app.ads.AppHelper;
import f.h.b.b.i.d.SharedHelpers;

import app.storage.loader.FolderListFragment;
import app.ui.BaseActivity;
import app.media.model.VideoFolderInfo;

public class FolderViewScreen extends BaseActivity implements FolderListFragment.FolderClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_view_screen);

        FragmentTransaction manager = getSupportFragmentManager().beginTransaction();
        String path = Environment.getExternalStorageDirectory().getPath();
        Fragment homeFragment = new FolderListFragment();
        Bundle args = new Bundle();
        args.putInt("column-count", 1);
        args.putString("PATH", path);
        homeFragment.setArguments(args);
        manager.add(R.id.container, homeFragment, "Folder");
        manager.commit();

        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle("Video Buckets");
        setSupportActionBar(mToolbar);
        // setSupportActionBar has just run, so getSupportActionBar returns the toolbar's action
        // bar here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // From Lollipop on the gradientShadow view is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View view = findViewById(R.id.gradientShadow);
            view.setVisibility(View.GONE);
        }

        SharedHelpers.loadInterstitial(this);



    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The up arrow goes through the back dispatcher, so it acts like the back button.
            getOnBackPressedDispatcher().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFolderClicked(VideoFolderInfo item) {
        Intent mIntent = new Intent(this, VideoSubListActivity.class);
        mIntent.putExtra("Path", item.folderPath);
        mIntent.putExtra("Title", item.folderName);
        // The isEmpty test keeps a null folderName away from equalsIgnoreCase; the match ignores
        // case, so .Statuses also counts.
        if (!TextUtils.isEmpty(item.folderName) && item.folderName.equalsIgnoreCase(".statuses")){
            mIntent.putExtra("coming_from", "status");
        }
        mIntent.putExtra("bucket_id", item.bucketId);
        startActivityForResult(mIntent, 2001);


    }
}
