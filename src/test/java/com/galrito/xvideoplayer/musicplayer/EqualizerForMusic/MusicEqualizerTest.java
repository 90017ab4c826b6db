/*
 * Checks that the equalizer screen controls the live effects of the playing song's service and
 * that its settings persist. Each test starts from one fake song played through songController.
 * The service is built from the intent the app asked for, and the tests read band levels and
 * effect strengths straight from service.audioEffects. Together they cover the slider-to-decibel
 * mapping, the preset strip, saving and loading named presets, restoring settings into a freshly
 * created service, and the on/off switch with its stored flag.
 */
package com.galrito.xvideoplayer.musicplayer.EqualizerForMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static device.DeviceHost.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrito.xvideoplayer.musicplayer.CurrentPlaying.CurrentSongPlayingActivity;
import com.galrito.xvideoplayer.musicplayer.LauncherActivity.MainActivity;
import com.galrito.xvideoplayer.musicplayer.MusicApplication;
import com.galrito.xvideoplayer.musicplayer.R;
import com.galrito.xvideoplayer.musicplayer.Services.Music_Player_Service;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import app.media.music.player.util.AppConfig;
import device.DeviceHost;
import device.MediaStoreProvider;
import f.h.b.b.i.d.SharedHelpers;

@RunWith(RobolectricTestRunner.class)
public class MusicEqualizerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MusicApplication app;
    private Music_Player_Service service;

    @Before
    public void setUp() throws Exception {
        app = MusicApplication.instance;
        DeviceHost.forgetFileProviderRoots();
        DeviceHost.song(folder.getRoot(), "a.mp3", "Anthem", "Alpha", "Album", 180_000);
        MediaStoreProvider.folder = folder.getRoot();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Playing index 0 makes the app request the service. Robolectric does not start services
        // by itself, so the intent is taken back and used to create and start the service by hand.
        app.songController.play(SharedHelpers.getSongs("SONGS", ""), 0);
        Intent started = shadowOf(app).getNextStartedService();
        service = Robolectric.buildService(Music_Player_Service.class, started).create().startCommand(0, 1).get();
        // Effects are checked only after the player reports that it is playing, so every test acts
        // on a running service.
        waitUntil(() -> service.mediaPlayer.isPlaying());
    }

    /** Opens the equalizer and waits for its stored settings to reach the controls. */
    private ActivityController<MusicEqualizerActivity> open(Intent intent) throws InterruptedException {
        ActivityController<MusicEqualizerActivity> controller = Robolectric.buildActivity(MusicEqualizerActivity.class, intent).setup();
        // Index 0 of the stored settings is the 50 Hz band and index 2 is the 320 Hz band, as the
        // preset test's final check shows.
        waitUntil(() -> controller.get().slider50Hz.getProgress() == app.getDatabaseHolder().getEqualizerSettings()[0]);
        return controller;
    }

    private short level(int frequency) {
        // getBand takes a frequency in milliHertz, so 50000 is 50 Hz and 12500000 is 12.5 kHz;
        // getBandLevel answers in millibels, 100 per dB.
        Equalizer equalizer = service.audioEffects.equalizer;
        return equalizer.getBandLevel(equalizer.getBand(frequency));
    }

    @Test
    public void theEqualizerOpenedFromTheHomeDrivesThePlayingSongsEffects() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.onOptionsItemSelected(new RoboMenuItem(R.id.equalizer));
        MusicEqualizerActivity equalizer = open(shadowOf(home).getNextStartedActivity()).get();

        equalizer.equalizerSwitch.setChecked(true);
        assertTrue(service.audioEffects.equalizer.getEnabled());
        assertTrue(service.audioEffects.virtualizer.getEnabled());
        assertTrue(service.audioEffects.bassBoost.getEnabled());

        // Labels read progress minus 16 dB: 10 gives -6 dB (-600 mB) and 31 gives +15 dB. A
        // progress of 0 reads -15 dB rather than -16, so the low end stops at -15.
        equalizer.slider50Hz.setProgress(10);
        assertEquals("-6 dB", equalizer.label50Hz.getText().toString());
        assertEquals(-600, level(50000));
        equalizer.slider12_5kHz.setProgress(0);
        assertEquals("-15 dB", equalizer.label12_5kHz.getText().toString());
        assertEquals(-1500, level(12500000));
        equalizer.slider800Hz.setProgress(31);
        assertEquals("+15 dB", equalizer.label800Hz.getText().toString());
        assertEquals(1500, level(800000));

        // An arc progress of 500 sets the virtualizer strength to 500 and turns the knob to 140
        // degrees.
        equalizer.virtualizerArc.setProgress(500);
        assertEquals(500, service.audioEffects.virtualizer.getRoundedStrength());
        assertEquals(140f, equalizer.virtualizerButton.getRotation(), 0.01f);
        equalizer.bassBoostArc.setProgress(1000);
        assertEquals(1000, service.audioEffects.bassBoost.getRoundedStrength());
        // The spinner reports its selection later, so the test waits on reverbPreset before
        // reading the service; position 1 is PRESET_LARGEHALL.
        equalizer.reverbSpinner.setSelection(1);
        waitUntil(() -> equalizer.reverbPreset == 1);
        assertEquals(PresetReverb.PRESET_LARGEHALL, service.audioEffects.presetReverb.getPreset());
        // Volume progress is a percentage: 40 sets the player's volume to 0.4.
        equalizer.volumeSeekBar.setProgress(40);
        assertEquals(0.4f, shadowOf(service.mediaPlayer).getLeftVolume(), 0.001f);

        // The preset strip: "Custom" and the equalizer's own presets.
        RecyclerView tabs = equalizer.findViewById(R.id.preset_tabs);
        // Rows are bound only after layout, so the test waits until position 1 has a view holder.
        waitUntil(() -> tabs.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Custom", ((TextView) tabs.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        assertEquals("Rock", ((TextView) tabs.findViewHolderForAdapterPosition(1).itemView).getText().toString());
        // Choosing Rock moves the sliders. 21 on 50 Hz reads +5 dB, and 15 on 800 Hz is 15 - 16 =
        // -1 dB, applied as -100 mB.
        tabs.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(21, equalizer.slider50Hz.getProgress());
        assertEquals("+5 dB", equalizer.label50Hz.getText().toString());
        assertEquals(15, equalizer.slider800Hz.getProgress());
        assertEquals(-100, level(800000));

        // The now-playing screen has its own equalizer button, and it must open the same activity.
        CurrentSongPlayingActivity nowPlaying = Robolectric.buildActivity(CurrentSongPlayingActivity.class).setup().get();
        nowPlaying.findViewById(R.id.equalizer).performClick();
        assertEquals(MusicEqualizerActivity.class.getName(), shadowOf(nowPlaying).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSettingsComeBackOnTheNextStart() throws Exception {
        ActivityController<MusicEqualizerActivity> first = open(null);
        first.get().slider50Hz.setProgress(20);
        first.get().virtualizerArc.setProgress(300);
        first.get().volumeSeekBar.setProgress(70);
        // Tearing the screen down through pause, stop and destroy keeps the three changed values
        // for the next start.
        first.pause().stop().destroy();

        // After a restart the saved settings are heard before the screen opens.
        service.onDestroy();
        // The new service gets no intent and is only created, so these checks show the settings
        // are applied at creation. Slider 20 gives +4 dB, which reads back as 400 mB.
        service = Robolectric.buildService(Music_Player_Service.class).create().get();
        assertEquals(400, level(50000));
        assertEquals(300, service.audioEffects.virtualizer.getRoundedStrength());
        assertEquals(0.7f, shadowOf(service.mediaPlayer).getLeftVolume(), 0.001f);

        ActivityController<MusicEqualizerActivity> controller = open(null);
        MusicEqualizerActivity second = controller.get();
        assertEquals(20, second.slider50Hz.getProgress());
        assertEquals("+4 dB", second.label50Hz.getText().toString());
        assertEquals(400, level(50000));
        assertEquals(300, second.virtualizerArc.getProgress());
        assertEquals(70, second.volumeSeekBar.getProgress());

        // A later pause updates the one stored row.
        second.slider50Hz.setProgress(3);
        // The stored value becomes 3 while the table still has one row, so saving updates the row
        // rather than adding one.
        controller.pause();
        assertEquals(3, app.getDatabaseHolder().getEqualizerSettings()[0]);
        assertEquals(1, app.getDatabaseHolder().getWritableDatabase().rawQuery("SELECT * FROM EqualizerTable", null).getCount());
    }

    @Test
    public void aSavedPresetLoadsBack() throws Exception {
        MusicEqualizerActivity equalizer = open(null).get();
        equalizer.slider320Hz.setProgress(25);
        equalizer.bassBoostArc.setProgress(700);
        equalizer.reverbSpinner.setSelection(6);
        waitUntil(() -> equalizer.reverbPreset == 6);

        // The name dialog saves the current sliders, bass boost and reverb as "Loud". The test
        // then changes all three so that loading the preset has something to undo.
        equalizer.savePresetButton.performClick();
        AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) name.findViewById(R.id.new_preset_name_text_field)).setText("Loud");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !name.isShowing());

        equalizer.slider320Hz.setProgress(16);
        equalizer.bassBoostArc.setProgress(0);
        equalizer.reverbSpinner.setSelection(0);
        equalizer.loadPresetButton.performClick();
        AlertDialog presets = ShadowAlertDialog.getLatestAlertDialog();
        // One list entry means "Loud" is the only saved preset, so item 0 is that preset.
        assertEquals(1, presets.getListView().getCount());
        shadowOf(presets).clickOnItem(0);

        // Loading is waited for. 25 on the 320 Hz slider reads +9 dB (900 mB), and the loaded
        // value is also written to stored setting index 2.
        waitUntil(() -> equalizer.slider320Hz.getProgress() == 25);
        assertEquals("+9 dB", equalizer.label320Hz.getText().toString());
        assertEquals(900, level(320000));
        assertEquals(700, equalizer.bassBoostArc.getProgress());
        assertEquals(700, service.audioEffects.bassBoost.getRoundedStrength());
        assertEquals(6, equalizer.reverbSpinner.getSelectedItemPosition());
        assertEquals(25, app.getDatabaseHolder().getEqualizerSettings()[2]);
    }

    @Test
    public void theSwitchTurnsTheEffectsOff() throws Exception {
        MusicEqualizerActivity equalizer = open(null).get();
        equalizer.equalizerSwitch.setChecked(true);
        // Turning the switch on first makes the off call a real change.
        equalizer.equalizerSwitch.setChecked(false);

        assertFalse(service.audioEffects.equalizer.getEnabled());
        assertFalse(service.audioEffects.virtualizer.getEnabled());
        assertFalse(service.audioEffects.bassBoost.getEnabled());
        // With true as the default, a false result can only come from the value the switch wrote.
        assertFalse(AppConfig.getInstance().preferences.getBoolean(AppConfig.SettingsKeys.IS_EQUALIZER_ACTIVE, true));
        // A fresh screen reads the flag back, so its switch opens unchecked.
        assertFalse(open(null).get().equalizerSwitch.isChecked());
    }
}
