package com.galrito.xvideoplayer.musicplayer.CurrentPlaying;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galrito.xvideoplayer.musicplayer.AllViews.MusicVisualizer;
import com.galrito.xvideoplayer.musicplayer.EqualizerForMusic.MusicEqualizerActivity;
import com.galrito.xvideoplayer.musicplayer.MusicApplication;
import com.galrito.xvideoplayer.musicplayer.R;
import com.galrito.xvideoplayer.musicplayer.Services.Music_Player_Service;

import java.util.ArrayList;

import app.media.music.player.util.AppConfig;
import app.model.Song;
import app.ui.sheets.QueueBottomSheet;

/**
 * The now-playing screen: the queue's current song with its controls, the queue's sheet and the
 * equalizer.
 */
public class CurrentSongPlayingActivity extends AppCompatActivity {
    public ArrayList<Song> queueSongs;
    public MusicApplication application;
    public TextView titleText, artistText;
    public MusicVisualizer visualizer;

    public BroadcastReceiver playbackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showCurrentSong();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_song_playing);
        application = (MusicApplication) getApplicationContext();
        titleText = findViewById(R.id.now_playing_title);
        artistText = findViewById(R.id.now_playing_artist);
        visualizer = findViewById(R.id.visualizer);
        findViewById(R.id.previous).setOnClickListener(v -> control(234));
        findViewById(R.id.next).setOnClickListener(v -> control(235));
        findViewById(R.id.queue).setOnClickListener(v -> new QueueBottomSheet().show(getSupportFragmentManager(), "queue"));
        findViewById(R.id.equalizer).setOnClickListener(v -> startActivity(new Intent(this, MusicEqualizerActivity.class)));
        showCurrentSong();
    }

    /**
     * Asks the service for the previous (234) or next (235) song, starting it when needed.
     */
    private void control(int action) {
        if (!application.serviceBound) {
            application.songController.pendingAction = action;
            application.songController.startPlayerService();
        } else if (action == 234) {
            application.musicService.playPrevious();
        } else {
            application.musicService.playNext();
        }
    }

    public void showCurrentSong() {
        int index;
        if (application.serviceBound) {
            queueSongs = application.musicService.songList;
            index = application.musicService.currentIndex;
            visualizer.setColor(application.musicService.settings.accentColor);
        } else {
            queueSongs = application.getDatabaseHolder().getQueueSongs();
            index = AppConfig.getInstance().getInt(AppConfig.SettingsKeys.CURRENT_SONG_POSITION, 0);
        }
        if (index < queueSongs.size()) {
            titleText.setText(queueSongs.get(index).title);
            artistText.setText(queueSongs.get(index).artist);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerReceiver(playbackReceiver, new IntentFilter(Music_Player_Service.ACTION + "UPDATE_NOW_PLAYING_UI"));
        showCurrentSong();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(playbackReceiver);
    }
}
