/*
 * Plays a list of local videos in ExoPlayer and hosts the ExoPlayerController. onCreate reads the
 * list, index and start time from the intent, sets up the track selector before PlayerController
 * builds the player, then loads each video as a MediaItem with the subtitle path saved under the
 * hash of its file path. currentPosition follows the player's window index through
 * onMediaItemTransition, and most actions read playlist.items at that index. Subtitle changes go
 * through loadSubtitle, which rebuilds the item list and carries on at the same spot. The
 * background and popup buttons pass the index and position to a service, then finish this screen.
 */
package com.video.player.Custom_Exoplayer_Control;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Virtualizer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.galrito.xvideoplayer.musicplayer.R;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.util.MimeTypes;
import com.video.player.FloatingService.videoBackgroundPlayerService;
import com.video.player.services.BackgroundPlayService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.media.model.VideoFileInfo;
import app.player.OfflineSubtitleListener;
import app.player.listeners2.BassSeekBarListener;
import app.player.listeners2.DialogCancelClickListener;
import app.player.listeners2.DialogDismissRunnable;
import app.player.listeners2.RewindClickListener;
import app.player.listeners2.SleepTimerCancelClickListener;
import app.player.listeners2.SleepTimerClickListener;
import app.player.listeners2.SleepTimerSeekBarListener;
import app.player.listeners2.VirtualizerSeekBarListener;
import app.player.service.MediaType;
import app.player.service.PlaybackStopper;
import app.player.tracks.TrackOverrideListener;
import app.player.tracks.TrackSelectionDialog;
import app.settings.BrightnessChangeListener;
import app.settings.PlayerDialogs;
import app.subtitle.CancelClickListener;
import app.subtitle.CheckToggleListener;
import app.subtitle.PositiveButtonDisabler;
import app.subtitle.SearchClickListener;
import app.subtitle.SubtitleFilePicker;
import app.subtitle.SubtitleSearchListener;
import app.system.ItemHolder;
import app.system.TimestampCache;
import app.ui.FeedbackTextWatcher;
import app.ui.PreferenceHelper;
import app.ui.SessionAudioEffects;
import app.video.core.player.PlayerController;

/**
 * The video player screen: it plays ItemHolder's list (or the IDLIST extra) from the POS extra,
 * resuming at DURATION, and keeps where each video was left for the lists' resume bars.
 */
public class ExoVideoPlayerActivity extends AppCompatActivity implements ExoPlayerController.ControllerListener,
        BrightnessChangeListener, Player.EventListener, View.OnClickListener, SubtitleSearchListener.PathListener {
    /**
     * Static and shared with other classes. onDestroy releases it through the controller.
     */
    public static SimpleExoPlayer player;
    /**
     * Static, so a single timer is shared by every instance of this screen.
     */
    public static SleepTimer sleepTimer = new SleepTimer();

    /**
     * A shared singleton list. The IDLIST extra replaces its items for every class that reads
     * them.
     */
    public ItemHolder playlist = ItemHolder.INSTANCE;
    /**
     * Index into playlist.items, matching the player's window index, because onCreate adds one
     * item per video in the same order.
     */
    public int currentPosition;
    public TrackHelper trackHelper;
    public boolean subtitleDisabled;
    public MenuItem subtitleMenuItem;
    public ExoPlayerController controller;
    public Toolbar toolbar;
    /**
     * Reset to 0 each time the sleep timer dialog opens.
     */
    public int sleepMinutes;
    public View sleepTimerOffView, sleepTimerOnView;
    public TextView sleepMinutesText;
    public ProgressBar sleepTimerProgress;
    public Dialog sleepTimerDialog;
    public BassBoost bassBoost;
    public Virtualizer virtualizer;
    public int audioEffectMode;
    public Dialog cancelableDialog;
    public Dialog autoDismissDialog;

    /**
     * The player's track selector, which also turns a renderer (2 is the subtitles') off or on.
     */
    public static class TrackHelper extends DefaultTrackSelector {
        public TrackHelper(Context context) {
            super(context);
        }

        public void setRendererDisabled(int rendererIndex, boolean disabled) {
            // buildUponParameters keeps every other setting and changes only this renderer's flag.
            setParameters(buildUponParameters().setRendererDisabled(rendererIndex, disabled));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo_video_player);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Intent intent = getIntent();
        if (intent.hasExtra("IDLIST")) {
            // An unchecked cast; the extra must hold a serialized List of VideoFileInfo.
            playlist.items = (List<VideoFileInfo>) intent.getSerializableExtra("IDLIST");
        }
        // Tries POS, then CURRENTPOSTION (the name onBackgroundPlayClicked puts on its intent),
        // then 0.
        currentPosition = intent.getIntExtra("POS", intent.getIntExtra("CURRENTPOSTION", 0));
        // Milliseconds into the start video, looked up the same way through DURATION and
        // CURRENTDURATION.
        long startMs = intent.getLongExtra("DURATION", intent.getLongExtra("CURRENTDURATION", 0));
        // Coming back from the background or floating player, this screen takes over from it.
        if (intent.getBooleanExtra("COMMING_FROM", false) || intent.getBooleanExtra("COMMING_FROM_FLOATING", false)) {
            PlaybackStopper.stopPlayback(this);
        }

        trackHelper = new TrackHelper(this);
        subtitleDisabled = PreferenceHelper.loadBoolean(this, "DEFAULT_SUBTITLE");
        // Applied before the player is built, so the first video already follows the saved
        // subtitle choice.
        trackHelper.setRendererDisabled(2, subtitleDisabled);
        // The constructed object is not kept; the player and its view are read from
        // PlayerController's static fields.
        new PlayerController(this, trackHelper);
        player = PlayerController.player;
        ((ViewGroup) findViewById(R.id.player_container)).addView(PlayerController.playerView);
        controller = findViewById(R.id.controller);
        controller.controllerListener = this;
        controller.setPlayer(player);
        // These views belong to the controller's layout, but their clicks are handled in this
        // activity's onClick.
        for (int id : new int[]{R.id.rotate, R.id.share, R.id.brightness, R.id.volume, R.id.sleep_timer, R.id.audio_effects, R.id.tracks}) {
            controller.findViewById(id).setOnClickListener(this);
        }
        controller.findViewById(R.id.rewind).setOnClickListener(new RewindClickListener(this));

        List<MediaItem> items = new ArrayList<>();
        for (VideoFileInfo video : playlist.items) {
            // The key is the decimal string of filePath.hashCode(). A null result means the video
            // has no subtitle.
            items.add(mediaItem(video, PreferenceHelper.loadString(this, "" + video.filePath.hashCode())));
        }
        player.addListener(this);
        // A negative start is clamped to 0. The start time applies to the item at currentPosition.
        player.setMediaItems(items, currentPosition, Math.max(startMs, 0));
        player.prepare();
        player.play();
        // currentPosition must be a valid index into the list, or get throws.
        setTitle(playlist.items.get(currentPosition).fileName);
    }

    /**
     * A video with the subtitle file last chosen for it, if any.
     */
    public MediaItem mediaItem(VideoFileInfo video, String subtitlePath) {
        MediaItem.Builder builder = new MediaItem.Builder().setUri(Uri.fromFile(new File(video.filePath)));
        if (subtitlePath != null) {
            // The file is always read as SubRip, with no language, and selected by default.
            builder.setSubtitles(Collections.singletonList(new MediaItem.Subtitle(Uri.fromFile(new File(subtitlePath)),
                    MimeTypes.APPLICATION_SUBRIP, null, C.SELECTION_FLAG_DEFAULT)));
        }
        return builder.build();
    }

    /**
     * Plays the current video on from where it is with the subtitle file; show turns subtitles on.
     */
    public void loadSubtitle(String path, boolean show) {
        List<MediaItem> items = new ArrayList<>();
        for (int i = 0; i < player.getMediaItemCount(); i++) {
            // Only the current item is rebuilt; every other item is reused as it is.
            items.add(i == currentPosition ? mediaItem(playlist.items.get(i), path) : player.getMediaItemAt(i));
        }
        // Passing the same index and position keeps playback at the same spot with the new
        // subtitle.
        player.setMediaItems(items, currentPosition, player.getCurrentPosition());
        if (show) {
            subtitleDisabled = false;
            trackHelper.setRendererDisabled(2, false);
        }
    }

    @Override
    public void onPathSelected(String path) {
        loadSubtitle(path, true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_player, menu);
        subtitleMenuItem = menu.findItem(R.id.subtitle_disable);
        // The checkbox reflects the saved state loaded in onCreate.
        subtitleMenuItem.setChecked(subtitleDisabled);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The folder is computed for every menu item, but only the two subtitle items use it.
        String folder = new File(playlist.items.get(currentPosition).filePath).getParent();
        if (item.getItemId() == R.id.subtitle_disable) {
            subtitleDisabled = !subtitleDisabled;
            item.setChecked(subtitleDisabled);
            trackHelper.setRendererDisabled(2, subtitleDisabled);
            // Saved, so the next onCreate disables the renderer before playback starts.
            PreferenceHelper.saveBoolean(this, "DEFAULT_SUBTITLE", subtitleDisabled);
        } else if (item.getItemId() == R.id.subtitle_file) {
            SubtitleFilePicker picker = new SubtitleFilePicker(this, folder);
            picker.selectListener = new OfflineSubtitleListener(this);
            picker.dialog.show();
        } else if (item.getItemId() == R.id.subtitle_search) {
            showSubtitleSearchDialog(folder);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Searches the subtitle service for a name, the video's own when the box is ticked; a found
     * subtitle is saved beside the video.
     */
    public void showSubtitleSearchDialog(String folder) {
        View view = getLayoutInflater().inflate(R.layout.subtitle_search_dialog, null);
        EditText query = view.findViewById(R.id.subtitle_query);
        String videoName = playlist.items.get(currentPosition).fileName;
        ((CheckBox) view.findViewById(R.id.use_video_name)).setOnCheckedChangeListener(
                new CheckToggleListener(query, videoName.substring(0, videoName.lastIndexOf('.'))));
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.search_subtitles).setView(view)
                .setPositiveButton(R.string.ok, new SearchClickListener(query, new SubtitleSearchListener(this, folder, this)))
                .setNegativeButton(R.string.cancel, CancelClickListener.instance).create();
        dialog.setOnShowListener(PositiveButtonDisabler.instance);
        dialog.show();
        // The watcher is attached after show, because an AlertDialog's buttons may not exist until
        // it is shown.
        query.addTextChangedListener(new FeedbackTextWatcher(dialog.getButton(DialogInterface.BUTTON_POSITIVE), this));
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
        // Works because the player's windows map one to one onto playlist.items.
        currentPosition = player.getCurrentWindowIndex();
        setTitle(playlist.items.get(currentPosition).fileName);
    }

    /**
     * Leaving the screen pauses the video; where it was left shows in the lists' resume bars.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Keyed by file name, so two videos with the same name in different folders share one
        // entry.
        TimestampCache.INSTANCE.getTimestamps().put(playlist.items.get(currentPosition).fileName, player.getCurrentPosition());
        player.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This is the same static player that was passed to setPlayer in onCreate.
        controller.player.release();
        SessionAudioEffects.release();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rotate) {
            // Always switches to the opposite of the current orientation.
            boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (id == R.id.share) {
            File file = new File(playlist.items.get(currentPosition).filePath);
            Intent share = new Intent(Intent.ACTION_SEND).setType("video/*")
                    .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.galrito.xvideoplayer.musicplayer.provider", file))
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(share, getString(R.string.share)));
        } else if (id == R.id.brightness) {
            PlayerDialogs.showBrightnessDialog(this, this);
        } else if (id == R.id.volume) {
            showVolumeDialog();
        } else if (id == R.id.sleep_timer) {
            showSleepTimerDialog();
        } else if (id == R.id.audio_effects) {
            showAudioEffectsDialog();
        } else if (id == R.id.tracks) {
            showTrackSelectionDialog();
        }
    }

    /**
     * The volume of the music stream; the dialog closes by itself after a few seconds.
     */
    public void showVolumeDialog() {
        autoDismissDialog = PlayerDialogs.showVolumeDialog(this);
        // Runs after 5000 ms.
        controller.postDelayed(new DialogDismissRunnable(this), 5000);
    }

    public void showSleepTimerDialog() {
        View view = getLayoutInflater().inflate(R.layout.sleep_timer_dialog, null);
        sleepTimerOffView = view.findViewById(R.id.sleep_timer_off);
        sleepTimerOnView = view.findViewById(R.id.sleep_timer_on);
        sleepMinutesText = view.findViewById(R.id.sleep_minutes);
        sleepTimerProgress = view.findViewById(R.id.sleep_timer_progress);
        ((SeekBar) view.findViewById(R.id.sleep_timer_seek_bar)).setOnSeekBarChangeListener(new SleepTimerSeekBarListener(this));
        view.findViewById(R.id.sleep_timer_ok).setOnClickListener(new SleepTimerClickListener(this));
        view.findViewById(R.id.sleep_timer_cancel).setOnClickListener(new SleepTimerCancelClickListener(this));
        sleepMinutes = 0;
        sleepTimerDialog = new AlertDialog.Builder(this).setView(view).show();
    }

    public void dismissSleepTimerDialog() {
        if (sleepTimerDialog != null && sleepTimerDialog.isShowing()) {
            sleepTimerDialog.dismiss();
        }
    }

    /**
     * Bass boost and virtualizer on the player's audio session, from their saved strengths.
     */
    public void showAudioEffectsDialog() {
        bassBoost = SessionAudioEffects.getBassBoost(player.getAudioSessionId());
        virtualizer = SessionAudioEffects.getVirtualizer(player.getAudioSessionId());
        View view = getLayoutInflater().inflate(R.layout.audio_effects_dialog, null);
        SeekBar bass = view.findViewById(R.id.bass_seek_bar);
        // The saved strength is divided by 20 for the bar, so a saved 1000 puts the bar at 50.
        bass.setProgress(PreferenceHelper.loadInt(this, "music_bb_value") / 20);
        bass.setOnSeekBarChangeListener(new BassSeekBarListener(this));
        SeekBar virtualizerBar = view.findViewById(R.id.virtualizer_seek_bar);
        virtualizerBar.setProgress(PreferenceHelper.loadInt(this, "music_vr_last_value") / 20);
        virtualizerBar.setOnSeekBarChangeListener(new VirtualizerSeekBarListener(this));
        view.findViewById(R.id.effects_cancel).setOnClickListener(new DialogCancelClickListener(this));
        cancelableDialog = new AlertDialog.Builder(this).setView(view).show();
    }

    /**
     * One tab for each of the audio, video and text renderers that has tracks.
     */
    public void showTrackSelectionDialog() {
        // Returns without showing anything when no renderer has supported tracks.
        if (!TrackSelectionDialog.hasSupportedTracks(trackHelper)) {
            return;
        }
        MappingTrackSelector.MappedTrackInfo info = trackHelper.getCurrentMappedTrackInfo();
        DefaultTrackSelector.Parameters parameters = trackHelper.getParameters();
        TrackSelectionDialog dialog = new TrackSelectionDialog();
        for (int i = 0; i < info.getRendererCount(); i++) {
            if (TrackSelectionDialog.isRendererSupported(info, i)) {
                TrackSelectionDialog.TrackSelectionFragment fragment = new TrackSelectionDialog.TrackSelectionFragment();
                fragment.mappedInfo = info;
                fragment.rendererIndex = i;
                fragment.disabled = parameters.getRendererDisabled(i);
                // The override for this renderer's current track groups, or null if none is set.
                DefaultTrackSelector.SelectionOverride override = parameters.getSelectionOverride(i, info.getTrackGroups(i));
                fragment.overrides = override == null ? Collections.emptyList() : Collections.singletonList(override);
                dialog.fragments.put(i, fragment);
                dialog.tabTypes.add(info.getRendererType(i));
            }
        }
        dialog.titleId = R.string.tracks;
        dialog.onClickListener = new TrackOverrideListener(info, dialog, trackHelper, subtitleDisabled, parameters);
        // Dismissing the dialog hides the controls.
        dialog.onDismissListener = dialogInterface -> controller.hideControls();
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * The brightness of this window, kept for the next time.
     */
    @Override
    public void onBrightnessChanged(int progress) {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // A progress value from 0 to 100 becomes a brightness from 0.0 to 1.0, so 60 gives 0.6.
        attributes.screenBrightness = progress / 100f;
        getWindow().setAttributes(attributes);
        getSharedPreferences("com.music.rockes", MODE_PRIVATE).edit().putFloat("SCREEN_BRIGHTNESS", progress / 100f).apply();
    }

    @Override
    public void onTrackingStarted() {
        controller.hideControls();
    }

    @Override
    public void onReplayClicked() {
        // Restarts the current video.
        player.seekTo(0);
        player.play();
    }

    @Override
    public void onResetClicked() {
        // Goes back to the first video in the list, at 0 ms, unlike onReplayClicked.
        player.seekTo(0, 0);
        player.play();
    }

    /**
     * The list goes on playing as sound alone, in the background service.
     */
    @Override
    public void onBackgroundPlayClicked() {
        // The extra names match the fallbacks that onCreate reads, so an intent carrying them back
        // lands at the same video and time.
        Intent intent = new Intent(this, BackgroundPlayService.class).setAction("action_play")
                .putExtra("YOUTUBE_TYPE", MediaType.YOUTUBE_MEDIA_TYPE_PLAYLIST)
                .putExtra("CURRENTPOSTION", currentPosition)
                .putExtra("CURRENTDURATION", player.getCurrentPosition());
        startService(intent);
        // Finishing leads to onDestroy, which releases this player.
        finish();
    }

    /**
     * The list goes on playing in a floating window, once drawing over other apps is allowed.
     */
    @Override
    public void onPopupClicked() {
        // Without permission, the user is sent to the settings screen and must tap the button
        // again afterwards.
        if (!Settings.canDrawOverlays(this)) {
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
            return;
        }
        // The subtitle path is read from the same hash-of-path key that onCreate uses.
        Intent intent = new Intent(this, videoBackgroundPlayerService.class).setAction("com.shapps.ytube.action.playingweb")
                .putExtra("KEY_SEEK_POSITION", player.getCurrentPosition())
                .putExtra("KEY_CURRENT_VIDEO_INDEX", currentPosition)
                .putExtra("SUBTITLE_VIDEO_INDEX", currentPosition)
                .putExtra("SUBTITLE_FILE_PATH", PreferenceHelper.loadString(this, "" + playlist.items.get(currentPosition).filePath.hashCode()));
        startService(intent);
        finish();
    }

    @Override
    public void onStopClicked() {
        finish();
    }

    @Override
    public void onHidePanelClicked() {
    }

    @Override
    public void setControllerVisibility(int visibility) {
        // The toolbar shows and hides together with the controller's bars.
        toolbar.setVisibility(visibility);
    }

    @Override
    public void setLocked(boolean locked) {
        // While locked, the controller's showControls does nothing until unlock calls this with
        // false.
        controller.locked = locked;
    }
}
