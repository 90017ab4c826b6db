package com.video.player.VideoActivity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The VideoView player screen: it plays ItemHolder's list from the POS extra.
 */
public class VideoPlayerActivity extends AppCompatActivity {
}
