/*
 * Shows a bottom bar for the play queue: a horizontal list that snaps to one song at a time, a
 * play/pause button, and a seek bar with the elapsed time. When the music service is bound,
 * updatePlaybackUi reads the list, current index and position straight from it. Otherwise it loads
 * the queue from the database on a background task and restores the saved index and seek position
 * from AppConfig. progressUpdater reposts itself on the handler each second while the player is
 * playing. A receiver registered in onStart and unregistered in onStop either updates the button
 * icon or triggers a full refresh, and letting the list settle on a different song plays that
 * song.
 */
package com.galrito.xvideoplayer.musicplayer.CurrentPlaying;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galrito.xvideoplayer.musicplayer.MusicApplication;
import com.galrito.xvideoplayer.musicplayer.R;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.PagerSnapHelper;

import app.ui.adapter2.NowPlayingAdapter;
import app.media.music.player.controller.SongController;
import app.model.Song;
import app.media.music.player.util.AppConfig;
import app.media.music.player.util.AppConfig.SettingsKeys;

import java.util.ArrayList;

public class PlayingBottomBarFragment extends Fragment {

    /**
     * Starts as GONE and is made visible only by updatePlaybackUi, once it has a bound service or
     * a non-empty stored queue.
     */
    public View rootView;
    public FloatingActionButton fabPlayPause;
    public RelativeLayout mainBackground;
    public RecyclerView recyclerView;
    public NowPlayingAdapter adapter;
    public SeekBar seekBar;
    public TextView durationText;
    public Handler handler;
    public MusicApplication application;
    /**
     * Filled by the background task in updatePlaybackUi; the scroll listener passes it to the
     * controller when no service is bound.
     */
    public ArrayList<Song> songList;

    public SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // This runs on every progress change, including the programmatic setProgress calls, so
            // each one re-applies the player's duration as the maximum; failures are only printed.
            if (application.serviceBound) {
                try {
                    seekBar.setMax(application.musicService.mediaPlayer.getDuration());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Stops the periodic updates so they don't move the thumb while the user drags it.
            handler.removeCallbacks(progressUpdater);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            final int progress = seekBar.getProgress();

            // Bound: seek the player and restart the updates. Unbound: save the position under
            // SONG_CURRENT_SEEK_DURATION, which the unbound branch of updatePlaybackUi restores as
            // the seek bar progress.
            if (application.serviceBound) {
                application.musicService.mediaPlayer.seekTo(progress);

                handler.post(progressUpdater);
            }else {
                AppConfig.getInstance().putInt(SettingsKeys.SONG_CURRENT_SEEK_DURATION, progress);
                durationText.setText(MusicApplication.formatTime(PlayingBottomBarFragment.this.seekBar.getProgress()));
            }

        }
    };

    /**
     * Copies the player's position into the seek bar and the time text, then reschedules itself
     * only while the service is bound and playing. An exception, such as one from an absent
     * service, is printed and no repost happens, so the loop ends.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            try {
                final int position = application.musicService.mediaPlayer.getCurrentPosition();
                seekBar.setProgress(position);
                durationText.setText(MusicApplication.formatTime(seekBar.getProgress()));

                if (application.serviceBound){
                    if (application.musicService.mediaPlayer.isPlaying()){
                        handler.postDelayed(progressUpdater, 1000);
                    }else {
                        handler.removeCallbacks(progressUpdater);
                    }
                }else {
                    handler.removeCallbacks(progressUpdater);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bottom_bar, container, false);

        application = (MusicApplication) getActivity().getApplicationContext();

        // Hidden until there is something to show
        rootView.setVisibility(View.GONE);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        // The PagerSnapHelper attached below makes each fling settle on one item, so the scroll
        // listener can treat the first completely visible item as the chosen song.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new NowPlayingAdapter(PlayingBottomBarFragment.this);
        recyclerView.setAdapter(adapter);
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        durationText = rootView.findViewById(R.id.duration_text);
        seekBar = rootView.findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);

        try {
            seekBar.setThumb(ContextCompat.getDrawable(MusicApplication.appContext, R.drawable.transparent_drawable));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must exist before refreshPlayer below, because setDuration posts progressUpdater on it;
        // Handler() binds to the main looper this runs on.
        handler = new Handler();

        fabPlayPause = rootView.findViewById(R.id.fab);
        mainBackground = rootView.findViewById(R.id.main_background);


        // Fills the bar before the listeners are attached, either from the service or from the
        // stored queue.
        refreshPlayer(PlayingBottomBarFragment.this);

        fabPlayPause.setOnClickListener(v -> {

            SongController songController = application.songController;
            songController.pendingAction = 238;
            MusicApplication controllerApplication = songController.application;
            // Without a bound service the controller starts one; otherwise the bound service
            // toggles playback directly.
            if (!controllerApplication.serviceBound) {
                songController.startPlayerService();
            } else {
                controllerApplication.musicService.togglePlayPause();
            }

            try {
                // Resets the seek bar range and position and schedules progressUpdater. If the
                // service or player isn't there yet, the NullPointerException is caught and the
                // button shows the play icon.
                setDuration(application.musicService.mediaPlayer.getDuration());

            }catch (NullPointerException exp){
                exp.printStackTrace();

                fabPlayPause.setImageResource(R.drawable.play_but);

            }
        }
        );

        // Swallow clicks on the background
        mainBackground.setOnClickListener(view -> {
                }
        );


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // Acts only once the list has stopped.
                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    // Acts only once scrolling has come to rest. Nothing happens when no item is
                    // fully visible (-1) or the settled item is already the playing one. Otherwise
                    // the saved seek is reset to 0 and the new song plays. Example: bound,
                    // currentIndex 3, swipe to item 4, so playSongAt(4) runs. Unbound, saved index
                    // 0, swipe to 2, so songController.play(songList, 2) runs.
                    LinearLayoutManager layoutManager = (LinearLayoutManager) PlayingBottomBarFragment.this.recyclerView.getLayoutManager();

                    // The first fully visible child's position; -1 when none is.
                    final int position = layoutManager.findFirstCompletelyVisibleItemPosition();

                    int playingIndex;

                    if (application.serviceBound){
                        playingIndex = application.musicService.currentIndex;
                    }else {
                        playingIndex = AppConfig.getInstance().getInt(SettingsKeys.CURRENT_SONG_POSITION, 0);
                    }

                    if (position != -1){
                        if (!application.serviceBound || position == playingIndex){
                            if (playingIndex != position) {
                                AppConfig.getInstance().putInt(SettingsKeys.SONG_CURRENT_SEEK_DURATION, 0);

                                application.songController.play(songList, position);
                            }

                        }else {
                            AppConfig.getInstance().putInt(SettingsKeys.SONG_CURRENT_SEEK_DURATION, 0);

                            application.musicService.playSongAt(position);
                        }
                    }

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Brings the bar back in line with playback changes made while the fragment was stopped,
        // and restarts the progress updates.
        refreshPlayer(PlayingBottomBarFragment.this);
    }



    public BroadcastReceiver playbackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent carrying the PLAY_PAUSE extra only flips the icon, and only when bound.
            // Any other broadcast on this action redraws the whole bar.
            if (intent.hasExtra("com.galrito.xvideoplayer.musicplayer.action.PLAY_PAUSE")){
                if (application.serviceBound){
                    if (application.musicService.mediaPlayer.isPlaying()){
                        fabPlayPause.setImageResource(R.drawable.pause_but);
                    }else {
                        fabPlayPause.setImageResource(R.drawable.play_but);
                    }
                }
            }else {
                refreshPlayer(PlayingBottomBarFragment.this);
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregisterReceiver in onStop, so broadcasts reach the fragment only between
        // onStart and onStop.
        getActivity().registerReceiver(playbackReceiver,
                new IntentFilter("com.galrito.xvideoplayer.musicplayer.action.UPDATE_NOW_PLAYING_UI"));
    }

    @Override
    public void onStop() {
        super.onStop();
        getActivity().unregisterReceiver(playbackReceiver);
        // onResume's refresh posts the progress updates again.
        handler.removeCallbacks(progressUpdater);
    }


    /**
     * Static entry point for the same refresh done by updatePlaybackUi.
     */
    public static void refreshPlayer(PlayingBottomBarFragment playingBottomBarFragment) {
        playingBottomBarFragment.updatePlaybackUi();
    }

    public final void updatePlaybackUi() {

        if (application.serviceBound) {

            // The adapter shares the service's own list object rather than a copy made here.
            adapter.songs = application.musicService.songList;
            adapter.notifyDataSetChanged();

            if (application.serviceBound) {
                if (application.musicService.mediaPlayer.isPlaying()) {
                    fabPlayPause.setImageResource(R.drawable.pause_but);
                } else {
                    fabPlayPause.setImageResource(R.drawable.play_but);
                }
            }


            rootView.setVisibility(View.VISIBLE);
            try {
                setDuration(application.musicService.mediaPlayer.getDuration());

            }catch (Exception e){
                e.printStackTrace();
            }
            // Keeps the list showing the song the service is on.
            recyclerView.scrollToPosition(application.musicService.currentIndex);


        }else {

            // The database query and settings reads run off the main thread. onPostExecute then
            // applies them on the main thread, so the views are touched only there.
            new AsyncTask<Void, Void, Void>() {
                int playingIndex, seekPosition;

                @Override
                protected Void doInBackground(Void... params) {


                    songList = application.getDatabaseHolder().getQueueSongs();

                    AppConfig appConfig = AppConfig.getInstance();
                    playingIndex = appConfig.getInt(SettingsKeys.CURRENT_SONG_POSITION, 0);

                    seekPosition = AppConfig.getInstance().getInt(SettingsKeys.SONG_CURRENT_SEEK_DURATION, 0);

                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);

                    // An empty stored queue hides the bar entirely. Otherwise the seek bar uses
                    // the saved total duration as its maximum and the saved position as its
                    // progress.
                    if (songList.size() > 0){
                        adapter.songs = songList;
                        adapter.notifyDataSetChanged();

                        final int totalSeekDuration = AppConfig.getInstance().getInt(SettingsKeys.SONG_TOTAL_SEEK_DURATION, 0);

                        seekBar.setMax(totalSeekDuration);

                        seekBar.setProgress(seekPosition);

                        recyclerView.scrollToPosition(playingIndex);

                        durationText.setText(MusicApplication.formatTime(seekBar.getProgress()));
                        rootView.setVisibility(View.VISIBLE);
                    }else {
                        rootView.setVisibility(View.GONE);
                    }

                }
            }.execute();


        }
    }

    /**
     * Bound-only helper: it reads the player's current position and schedules progressUpdater to
     * run again after one second.
     */
    public final void setDuration(int duration) {
        seekBar.setMax(duration);
        seekBar.setProgress(application.musicService.mediaPlayer.getCurrentPosition());
        handler.postDelayed(progressUpdater, 1000);
        durationText.setText(MusicApplication.formatTime(seekBar.getProgress()));
    }


}
