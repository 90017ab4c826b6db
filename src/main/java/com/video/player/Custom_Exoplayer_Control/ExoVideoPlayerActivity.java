package com.video.player.Custom_Exoplayer_Control;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The video player screen: it plays ItemHolder's list from the POS extra, resuming at DURATION.
 */
public class ExoVideoPlayerActivity extends AppCompatActivity {
}
