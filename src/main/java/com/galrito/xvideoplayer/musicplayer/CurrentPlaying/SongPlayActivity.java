package com.galrito.xvideoplayer.musicplayer.CurrentPlaying;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.galrito.xvideoplayer.musicplayer.R;

import app.media.music.player.listener.SongCompletionListener;
import app.media.music.player.listener.SongSeekListener;
import app.music.player.core.util.AppUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class SongPlayActivity extends AppCompatActivity {
    public Context context;
    /**
     * Stays null when the URI can't be resolved, in which case onCreate shows a toast and
     * finishes.
     */
    public  String filePath;
    public   RelativeLayout topLayout;
    public TextView songName, startTime, endTime, titleText;
    public ImageView playPauseButton;


    /**
     * Set to null when setup fails, which is why onPause and onDestroy check it first.
     */
    public MediaPlayer mediaPlayer;
    public Handler handler = new Handler();
    public SeekBar seekBar;
    public   Toolbar toolbar;
   public ImageView shareButton;


    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_with_play);

        context=this;

        if (getIntent().getData() != null) {
            final Uri uri = getIntent().getData();

            if (String.valueOf(uri).contains("file://")) {
                filePath = uri.getPath();
            } else {
                String path = null;
                Cursor cursor = null;
                try {
                    final String[] projection = {MediaStore.Images.Media.DATA};
                    cursor = getContentResolver().query(uri, projection, null, null, null);
                    // No cursor or an empty one leaves the path null.
                    if (cursor != null && cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        path = cursor.getString(columnIndex);
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                filePath = path;
            }
        }
        // Without a file there is nothing to play.
        if (filePath == null) {
            Toast.makeText(this, "Error! Not able to open this file.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        titleText = findViewById(R.id.tv_title);
        topLayout = findViewById(R.id.relative_top);
        songName = findViewById(R.id.tv_song);
        playPauseButton = findViewById(R.id.iv_play_pause);
        seekBar = findViewById(R.id.player_seek);
      startTime = findViewById(R.id.start_time);
      endTime = findViewById(R.id.end_time);
       toolbar =  findViewById(R.id. toolbar);
      shareButton =  findViewById(R.id.share);

        setSupportActionBar(toolbar);

        // The shown title is the last segment of the path.
        songName.setText(new File(filePath).getName());

        mediaPlayer  = new MediaPlayer();

        seekBar.setProgress(0);
        // The seek bar works in percent, not milliseconds; millisToPercent and percentToMillis
        // convert between the two.
        seekBar.setMax(100);

        seekBar.setOnSeekBarChangeListener(new SongSeekListener(this));

        try {
            // A freshly created player isn't playing, so this takes the reset branch.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.reset();
            } else {
                mediaPlayer.reset();
            }
            mediaPlayer.setDataSource(filePath);
            // prepare() blocks until the file is ready. Any failure in this block lands in the
            // catch below.
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new SongCompletionListener(this));
            // A zero delay starts the progress loop immediately.
            handler.postDelayed(progressUpdater,0);

        } catch (Exception e) {
            // A file that can't be played is said so, and its player let go.
            Toast.makeText(this, "Error! Not able to open this file.", Toast.LENGTH_SHORT).show();
            // Releasing here and nulling the field makes onDestroy skip the player.
            mediaPlayer.release();
            mediaPlayer = null;
            finish();
        }

        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    playPauseButton.setImageResource(R.drawable.play_but);
                    playPauseButton.setSelected(true);
                } else {
                    // When seekPending is true, resuming first seeks to percentToMillis(0,
                    // duration), which is always 0 ms, the start of the file.
                    if (seekPending) {
                        seekPending = false;
                        mediaPlayer.seekTo(percentToMillis(0, mediaPlayer.getDuration()));
                    }
                    mediaPlayer.start();
                    playPauseButton.setImageResource(R.drawable.pause_but);

                    playPauseButton.setSelected(false);
                }
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
      shareButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              AppUtils.shareFile(SongPlayActivity.this,filePath);
          }



      });
    }

    public boolean seekPending=false;

    /**
     * Reposts itself every 20 ms with no stop condition; only onDestroy removes it.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            long totalDuration = mediaPlayer.getDuration();
            long currentDuration = mediaPlayer.getCurrentPosition();
            seekBar.setProgress(millisToPercent(currentDuration, totalDuration));
            startTime.setText(formatTime(currentDuration));
            endTime.setText(formatTime(totalDuration));
            handler.postDelayed(this, 20);
        }
    };


    /**
     * Both values are truncated to whole seconds before taking the ratio. Example: 90,500 ms of
     * 181,000 ms gives 90 / 181 × 100 = 49.7, returned as 49.
     */
    private int millisToPercent(long current, long total) {
        double currentSeconds = (int) (current / 1000);
        double totalSeconds = (int) (total / 1000);
        return new Double(currentSeconds / totalSeconds * 100).intValue();
    }


    public int percentToMillis(int percent, int totalMillis) {
        // The total is truncated to whole seconds, and the result rounds down to a whole second.
        // Example: 50 percent of 181,500 ms is 0.5 × 181 = 90.5, giving 90 and then 90,000 ms.
        return new Double(percent / 100.0 * (totalMillis / 1000)).intValue() * 1000;
    }

    public static String formatTime(long millis) {
        // Minutes are not capped at 59. Example: 125,000 ms gives 2 minutes and 125 − 120 = 5
        // seconds, so "02:05".
        return String.format("%02d:%02d"
                , TimeUnit.MILLISECONDS.toMinutes(millis)
                , TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
        );

    }


    @Override
    public void onPause() {
        super.onPause();
        // Pausing updates the button to the play icon, so the state shown matches when the user
        // returns.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playPauseButton.setImageResource(R.drawable.play_but);
            playPauseButton.setSelected(true);

        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mediaPlayer != null) {
            // Removes the updater before release, so it no longer runs against the released
            // player.
            handler.removeCallbacks(progressUpdater);
            mediaPlayer.stop();
            mediaPlayer.release();

        }

    }


}
