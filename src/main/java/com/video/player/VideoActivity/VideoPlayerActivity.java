package com.video.player.VideoActivity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.zoom.ScreenControlImpl;

/**
 * The VideoView player screen: it plays ItemHolder's list from the POS extra.
 */
public class VideoPlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored state already holds the fragment, and adding it again would stack a second
        // ScreenControlImpl on top.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new ScreenControlImpl()).commit();
        }
    }
}
