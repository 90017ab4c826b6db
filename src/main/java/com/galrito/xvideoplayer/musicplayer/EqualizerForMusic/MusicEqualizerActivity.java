/*
 * Runs the music equalizer screen: seven band sliders, virtualizer and bass-boost arcs, a reverb
 * spinner, a volume bar and an on/off switch. Each control's listener applies its value to the
 * matching effect or player in the application's music service and records the position in an
 * activity field. On creation an EqualizerLoadTask reads the stored settings and moves the
 * controls. The already attached listeners then push those values to the effects, and every pause
 * runs saveSettings to write the fields back. Named presets are saved to and loaded from a
 * separate table through dialogs, and the live equalizer's built-in presets appear as tabs.
 */
package com.galrito.xvideoplayer.musicplayer.EqualizerForMusic;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Paint;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.galrito.xvideoplayer.musicplayer.MusicApplication;
import com.galrito.xvideoplayer.musicplayer.R;
import com.triggertrap.seekarc.SeekArc;

import app.media.music.player.util.AppConfig;
import app.ui.AppUtils;
import app.player.media.core.database.DatabaseHolder;

import app.equalizer.EqualizerEffects;
import app.equalizer.EqualizerPresetListener;
import app.ui.Setting;
import app.ui.SettingListener;
import app.ui.adapter.TabAdapter;

import java.util.ArrayList;
import java.util.List;

public class MusicEqualizerActivity extends AppCompatActivity {
    /**
     * Application context, used for the toast after saving a preset and to reach MusicApplication.
     */
    public Context appContext;

    /**
     * Slider positions for the seven bands. 16 is the midpoint that the band listeners map to 0
     * dB, so the defaults start flat. Each listener rewrites its field even when reaching the
     * equalizer fails, and saveSettings persists these values.
     */
    public int band50HzLevel = 16;

    public int band130HzLevel = 16;

    public int band320HzLevel = 16;

    public int band800HzLevel = 16;

    public int band2kHzLevel = 16;

    public int band5kHzLevel = 16;

    public int band12_5kHzLevel = 16;

    /**
     * Arc progress last applied to the virtualizer, passed through a short cast. It is restored
     * from index 7 of the stored settings and saved as eq_virtualizer.
     */
    public int virtualizerStrength;

    /**
     * Arc progress last applied to bass boost, kept the same way as virtualizerStrength. It is
     * restored from index 8 and saved as eq_bass_boost.
     */
    public int bassBoostStrength;

    /**
     * Position in the reverb spinner, 0 to 6 for the list built in onCreate, with 0 meaning no
     * reverb. It is restored from index 9.
     */
    public int reverbPreset;

    /**
     * Volume bar position from 0 to 100, turned into a player gain by dividing by 100, so the
     * default 100 is a gain of 1.0. It is restored from index 10.
     */
    public int volumeLevel = 100;

    public Toolbar toolbar;

    /**
     * Application object, taken from the application context. It exposes serviceBound, the music
     * service with its audio effects and player, and the database holder.
     */
    public MusicApplication musicApplication;

    /**
     * Created in onCreateOptionsMenu from the menu item's action view, so it stays null until the
     * options menu has been built.
     */
    public SwitchCompat equalizerSwitch;

    public VerticalSeekBar slider50Hz;

    public TextView label50Hz;

    public VerticalSeekBar slider130Hz;

    public TextView label130Hz;

    public VerticalSeekBar slider320Hz;

    public TextView label320Hz;

    public VerticalSeekBar slider800Hz;

    public TextView label800Hz;

    public VerticalSeekBar slider2kHz;

    public TextView label2kHz;

    public VerticalSeekBar slider5kHz;

    public TextView label5kHz;

    public VerticalSeekBar slider12_5kHz;

    public TextView label12_5kHz;

    /**
     * Arc controls whose progress the virtualizer and bass-boost listeners turn into effect
     * strength and into a rotation of the matching image button.
     */
    public SeekArc virtualizerArc;

    public SeekArc bassBoostArc;

    public ImageButton virtualizerButton;

    public ImageButton bassBoostButton;

    public SeekBar volumeSeekBar;

    public ImageButton volumeMuteButton;

    public ImageButton volumeHighButton;

    /**
     * Reverb choice. Its selected position is what the reverb listener applies and what a saved
     * preset records.
     */
    public Spinner reverbSpinner;

    public Button loadPresetButton;

    public Button savePresetButton;

    /**
     * Turns bass boost, virtualizer and equalizer on or off together with the switch, and records
     * the choice under IS_EQUALIZER_ACTIVE.
     */
    public CompoundButton.OnCheckedChangeListener equalizerToggleListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Reads the switch itself rather than the isChecked argument; inside this callback
            // both reflect the same new state.
            if (MusicEqualizerActivity.this.equalizerSwitch.isChecked()) {
                // The flag is written whether or not the service is bound, so the choice is kept
                // even when the effects cannot be touched now.
                AppConfig.getInstance().putBoolean(AppConfig.SettingsKeys.IS_EQUALIZER_ACTIVE, true);
                // Without a bound service the three effects are left alone and only the stored
                // flag changes.
                if (musicApplication.serviceBound) {
                    musicApplication.musicService.audioEffects.bassBoost.setEnabled(true);
                    musicApplication.musicService.audioEffects.virtualizer.setEnabled(true);
                    musicApplication.musicService.audioEffects.equalizer.setEnabled(true);
                }
            } else {
                AppConfig.getInstance().putBoolean(AppConfig.SettingsKeys.IS_EQUALIZER_ACTIVE, false);
                if (musicApplication.serviceBound) {
                    musicApplication.musicService.audioEffects.bassBoost.setEnabled(false);
                    musicApplication.musicService.audioEffects.virtualizer.setEnabled(false);
                    musicApplication.musicService.audioEffects.equalizer.setEnabled(false);
                }
            }
        }
    };


    /**
     * Maps the 50 Hz slider to a band gain. Progress 16 is 0 dB, and each step away from it is 1
     * dB, or 100 millibels as the Equalizer API counts levels. For example, progress 20 shows +4
     * dB and sets 400, while progress 10 shows -6 dB and sets -600. The other six band listeners
     * repeat this with a different frequency, label and field.
     */
    public SeekBar.OnSeekBarChangeListener band50HzListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            try {
                // getBand takes a frequency in millihertz, so 50000 is 50 Hz. It returns the index
                // of the band containing that frequency, which setBandLevel needs.
                short lower50Hz = musicApplication.musicService.audioEffects.equalizer.getBand(50000);
                if (progress == 16) {
                    label50Hz.setText("0 dB");
                    musicApplication.musicService.audioEffects.equalizer.setBandLevel(lower50Hz, (short) 0);
                } else if (progress < 16) {
                    // The bottom step is clamped. By the general rule progress 0 would give -16
                    // dB, but it shows and sets -15 dB, that is -1500 millibels.
                    if (progress == 0) {
                        label50Hz.setText("-15 dB");
                        musicApplication.musicService.audioEffects.equalizer.setBandLevel(lower50Hz, (short) -1500);
                    } else {
                        label50Hz.setText("-" + (16 - progress) + " dB");
                        // Cast to short because setBandLevel takes short millibels. The largest
                        // cut on this path, at progress 1, gives -1500.
                        musicApplication.musicService.audioEffects.equalizer.setBandLevel(lower50Hz, (short) -((16 - progress) * 100));
                    }
                } else if (progress > 16) {
                    // Boost side: progress 31 gives +15 dB and 1500 millibels, matching the size
                    // of the bottom step.
                    label50Hz.setText("+" + (progress - 16) + " dB");
                    musicApplication.musicService.audioEffects.equalizer.setBandLevel(lower50Hz, (short) ((progress - 16) * 100));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A tick is felt only when the user drags onto either end, 0 or 31. Programmatic
            // setProgress calls pass fromUser false and stay silent.
            if ((progress == 31 || progress == 0) && fromUser) {
                seekBar.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY); //Perform haptic feedback
            }
            // Recorded after the try, so the field follows the slider even if applying the level
            // failed, and saveSettings stores the slider position.
            band50HzLevel = progress;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Same mapping as the 50 Hz listener, for the band found at 130 Hz.
     */
    public SeekBar.OnSeekBarChangeListener band130HzListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            try {
                short lower130Hz = musicApplication.musicService.audioEffects.equalizer.getBand(130000);
                if (progress == 16) {
                    label130Hz.setText("0 dB");
                    musicApplication.musicService.audioEffects.equalizer.setBandLevel(lower130Hz, (short) 0);
                } else if (progress < 16) {
                    if (progress == 0) {
                        label130Hz.setText("-15 dB");
                        musicApplication.musicService.audioEffects.equalizer.setBandLevel(lower130Hz, (short) -1500);
                    } else {
                        label130Hz.setText("-" + (16 - progress) + " dB");
                        musicApplication.musicService.audioEffects.equalizer.setBandLevel(lower130Hz, (short) -((16 - progress) * 100));
                    }
                } else if (progress > 16) {
                    label130Hz.setText("+" + (progress - 16) + " dB");
                    musicApplication.musicService.audioEffects.equalizer.setBandLevel(lower130Hz, (short) ((progress - 16) * 100));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if ((progress == 31 || progress == 0) && fromUser) {
                seekBar.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY); //Perform haptic feedback
            }
            band130HzLevel = progress;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Same mapping as the 50 Hz listener, for the band found at 320 Hz.
     */
    public SeekBar.OnSeekBarChangeListener band320HzListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            try {
                short lower320Hz = musicApplication.musicService.audioEffects.equalizer.getBand(320000);
                if (progress == 16) {
                    label320Hz.setText("0 dB");
                    musicApplication.musicService.audioEffects.equalizer.setBandLevel(lower320Hz, (short) 0);
                } else if (progress < 16) {
                    if (progress == 0) {
                        label320Hz.setText("-15 dB");
                        musicApplication.musicService.audioEffects.equalizer.setBandLevel(lower320Hz, (short) -1500);
                    } else {
                        label320Hz.setText("-" + (16 - progress) + " dB");
                        musicApplication.musicService.audioEffects.equalizer.setBandLevel(lower320Hz, (short) -((16 - progress) * 100));
                    }
                } else if (progress > 16) {
                    label320Hz.setText("+" + (progress - 16) + " dB");
                    musicApplication.musicService.audioEffects.equalizer.setBandLevel(lower320Hz, (short) ((progress - 16) * 100));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if ((progress == 31 || progress == 0) && fromUser) {
                seekBar.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY); //Perform haptic feedback
            }
            band320HzLevel = progress;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Same mapping as the 50 Hz listener, for the band found at 800 Hz.
     */
    public SeekBar.OnSeekBarChangeListener band800HzListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            try {
                short lower800Hz = musicApplication.musicService.audioEffects.equalizer.getBand(800000);
                if (progress == 16) {
                    label800Hz.setText("0 dB");
                    musicApplication.musicService.audioEffects.equalizer.setBandLevel(lower800Hz, (short) 0);
                } else if (progress < 16) {
                    if (progress == 0) {
                        label800Hz.setText("-15 dB");
                        musicApplication.musicService.audioEffects.equalizer.setBandLevel(lower800Hz, (short) -1500);
                    } else {
                        label800Hz.setText("-" + (16 - progress) + " dB");
                        musicApplication.musicService.audioEffects.equalizer.setBandLevel(lower800Hz, (short) -((16 - progress) * 100));
                    }
                } else if (progress > 16) {
                    label800Hz.setText("+" + (progress - 16) + " dB");
                    musicApplication.musicService.audioEffects.equalizer.setBandLevel(lower800Hz, (short) ((progress - 16) * 100));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if ((progress == 31 || progress == 0) && fromUser) {
                seekBar.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY); //Perform haptic feedback
            }
            band800HzLevel = progress;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Same mapping as the 50 Hz listener, for the band found at 2 kHz.
     */
    public SeekBar.OnSeekBarChangeListener band2kHzListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            try {
                short lower2kHz = musicApplication.musicService.audioEffects.equalizer.getBand(2000000);
                if (progress == 16) {
                    label2kHz.setText("0 dB");
                    musicApplication.musicService.audioEffects.equalizer.setBandLevel(lower2kHz, (short) 0);
                } else if (progress < 16) {
                    if (progress == 0) {
                        label2kHz.setText("-15 dB");
                        musicApplication.musicService.audioEffects.equalizer.setBandLevel(lower2kHz, (short) -1500);
                    } else {
                        label2kHz.setText("-" + (16 - progress) + " dB");
                        musicApplication.musicService.audioEffects.equalizer.setBandLevel(lower2kHz, (short) -((16 - progress) * 100));
                    }
                } else if (progress > 16) {
                    label2kHz.setText("+" + (progress - 16) + " dB");
                    musicApplication.musicService.audioEffects.equalizer.setBandLevel(lower2kHz, (short) ((progress - 16) * 100));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if ((progress == 31 || progress == 0) && fromUser) {
                seekBar.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY); //Perform haptic feedback
            }
            band2kHzLevel = progress;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Same mapping as the 50 Hz listener, for the band found at 5 kHz.
     */
    public SeekBar.OnSeekBarChangeListener band5kHzListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            try {
                short lower5kHz = musicApplication.musicService.audioEffects.equalizer.getBand(5000000);
                if (progress == 16) {
                    label5kHz.setText("0 dB");
                    musicApplication.musicService.audioEffects.equalizer.setBandLevel(lower5kHz, (short) 0);
                } else if (progress < 16) {
                    if (progress == 0) {
                        label5kHz.setText("-15 dB");
                        musicApplication.musicService.audioEffects.equalizer.setBandLevel(lower5kHz, (short) -1500);
                    } else {
                        label5kHz.setText("-" + (16 - progress) + " dB");
                        musicApplication.musicService.audioEffects.equalizer.setBandLevel(lower5kHz, (short) -((16 - progress) * 100));
                    }
                } else if (progress > 16) {
                    label5kHz.setText("+" + (progress - 16) + " dB");
                    musicApplication.musicService.audioEffects.equalizer.setBandLevel(lower5kHz, (short) ((progress - 16) * 100));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if ((progress == 31 || progress == 0) && fromUser) {
                seekBar.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY); //Perform haptic feedback
            }
            band5kHzLevel = progress;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Same mapping as the 50 Hz listener. It drives label12_5kHz and band12_5kHzLevel, and looks
     * the band up with the frequency passed to getBand below.
     */
    public SeekBar.OnSeekBarChangeListener band12_5kHzListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            try {
                short lower12_5kHz = musicApplication.musicService.audioEffects.equalizer.getBand(9000000);
                if (progress == 16) {
                    label12_5kHz.setText("0 dB");
                    musicApplication.musicService.audioEffects.equalizer.setBandLevel(lower12_5kHz, (short) 0);
                } else if (progress < 16) {
                    if (progress == 0) {
                        label12_5kHz.setText("-15 dB");
                        musicApplication.musicService.audioEffects.equalizer.setBandLevel(lower12_5kHz, (short) -1500);
                    } else {
                        label12_5kHz.setText("-" + (16 - progress) + " dB");
                        musicApplication.musicService.audioEffects.equalizer.setBandLevel(lower12_5kHz, (short) -((16 - progress) * 100));
                    }
                } else if (progress > 16) {
                    label12_5kHz.setText("+" + (progress - 16) + " dB");
                    musicApplication.musicService.audioEffects.equalizer.setBandLevel(lower12_5kHz, (short) ((progress - 16) * 100));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if ((progress == 31 || progress == 0) && fromUser) {
                seekBar.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY); //Perform haptic feedback
            }
            band12_5kHzLevel = progress;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Applies the arc progress as virtualizer strength and turns the virtualizer button to follow
     * the arc.
     */
    public SeekArc.OnSeekArcChangeListener virtualizerListener = new SeekArc.OnSeekArcChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekArc seekArc) {

        }

        @Override
        public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
            // The short cast matches the short strength parameter of setStrength, and the field
            // keeps the cast value for saving.
            virtualizerStrength = (short) progress;
            // Unlike the band listeners, this one checks the binding first, so with no service
            // only the field and the button rotation change.
            if (musicApplication.serviceBound){
                musicApplication.musicService.audioEffects.virtualizer.setStrength((short) virtualizerStrength);
            }
            // Each 1000 units of progress is 280 degrees of rotation: progress 500 gives 500 /
            // 1000 * 280 = 140 degrees.
            float angle = progress / 1000.0F * 280.0F;
            virtualizerButton.setRotation(angle);
            // Haptic ticks fire at 5 and 990 rather than at the exact ends, and only for user
            // drags.
            if ((progress == 5 || progress == 990) && fromUser) {
                seekArc.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY); //Perform haptic feedback
            }
        }

        @Override
        public void onStopTrackingTouch(SeekArc seekArc) {

        }
    };

    /**
     * Mirror of the virtualizer listener for bass boost, with the same short cast, binding check,
     * 280 degree rotation and haptic points.
     */
    public SeekArc.OnSeekArcChangeListener bassBoostListener = new SeekArc.OnSeekArcChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekArc seekArc) {

        }

        @Override
        public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
            bassBoostStrength = (short) progress;
            if (musicApplication.serviceBound) {
                musicApplication.musicService.audioEffects.bassBoost.setStrength((short) bassBoostStrength);
            }
            float angle = progress / 1000.0F * 280.0F;
            bassBoostButton.setRotation(angle);
            if ((progress == 5 || progress == 990) && fromUser) {
                seekArc.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY); //Perform haptic feedback
            }
        }

        @Override
        public void onStopTrackingTouch(SeekArc seekArc) {

        }
    };

    /**
     * Applies the reverb chosen in the spinner and remembers its name and position.
     */
    public AdapterView.OnItemSelectedListener presetSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            // The selected item's text is stored under LAST_PRESET_NAME before anything else,
            // whether or not the service is bound.
            AppConfig.getInstance().putString(AppConfig.SettingsKeys.LAST_PRESET_NAME, reverbSpinner.getSelectedItem().toString());
            // Set up front so the position is kept when the service is unbound and the branches
            // below are skipped.
            reverbPreset = position;
            // Positions 0 to 6 follow the order of the list built in onCreate: None, Large Hall,
            // Large Room, Medium Hall, Medium Room, Small Room, Plate.
            if (musicApplication.serviceBound) {
                if (position == 0) {
                    musicApplication.musicService.audioEffects.presetReverb.setPreset(PresetReverb.PRESET_NONE);
                    reverbPreset = 0;
                } else if (position == 1) {
                    musicApplication.musicService.audioEffects.presetReverb.setPreset(PresetReverb.PRESET_LARGEHALL);
                    reverbPreset = 1;
                } else if (position == 2) {
                    musicApplication.musicService.audioEffects.presetReverb.setPreset(PresetReverb.PRESET_LARGEROOM);
                    reverbPreset = 2;
                } else if (position == 3) {
                    musicApplication.musicService.audioEffects.presetReverb.setPreset(PresetReverb.PRESET_MEDIUMHALL);
                    reverbPreset = 3;
                } else if (position == 4) {
                    musicApplication.musicService.audioEffects.presetReverb.setPreset(PresetReverb.PRESET_MEDIUMROOM);
                    reverbPreset = 4;
                } else if (position == 5) {
                    musicApplication.musicService.audioEffects.presetReverb.setPreset(PresetReverb.PRESET_SMALLROOM);
                    reverbPreset = 5;
                } else if (position == 6) {
                    musicApplication.musicService.audioEffects.presetReverb.setPreset(PresetReverb.PRESET_PLATE);
                    reverbPreset = 6;
                } else {
                    // A position beyond the seven known entries falls back to 0, the no-reverb
                    // position, without touching the effect.
                    reverbPreset = 0;
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    /**
     * "Custom" brings back the stored settings; another tab applies that preset of the equalizer
     * and moves the sliders to its levels.
     */
    public SettingListener presetTabListener = (setting, position) -> {
        // The custom tab is handled before the binding check, so stored settings are reloaded even
        // with no service. The load task then moves every control.
        if ("101".equals(setting.value)) {
            new EqualizerLoadTask().execute();
        } else if (musicApplication.serviceBound) {
            Equalizer equalizer = musicApplication.musicService.audioEffects.equalizer;
            // The tab value is the preset index written as text in onCreate, so parseShort gets
            // that index back.
            equalizer.usePreset(Short.parseShort(setting.value));
            VerticalSeekBar[] sliders = {slider50Hz, slider130Hz, slider320Hz, slider800Hz, slider2kHz, slider5kHz, slider12_5kHz};
            int[] frequencies = EqualizerEffects.SLIDER_FREQUENCIES;
            for (int i = 0; i < sliders.length; i++) {
                // Each slider is paired with the frequency at the same index of
                // SLIDER_FREQUENCIES. Its level is read back in millibels and turned into slider
                // steps: -350 gives -350 / 100 = -3, since integer division truncates toward zero,
                // plus 16 = 13. Changing the progress runs that slider's listener, which
                // re-applies the level in whole decibels and updates the label and field, so -350
                // becomes -300.
                sliders[i].setProgress(equalizer.getBandLevel(equalizer.getBand(frequencies[i])) / 100 + 16);
            }
        }
    };

    /**
     * Sets the player's left and right volume from the bar. Progress 0 to 100 becomes a gain of
     * 0.0 to 1.0; for example, 75 gives 0.75.
     */
    public SeekBar.OnSeekBarChangeListener volumeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            float volume = (float) progress / 100;
            // Both branches record volumeLevel; only the player call depends on the binding.
            if (musicApplication.serviceBound){
                musicApplication.musicService.mediaPlayer.setVolume(volume, volume);
                volumeLevel = progress;
            } else {
                volumeLevel = progress;
            }
            // Ticks at either end of the 0 to 100 range, and only for user drags.
            if ((progress == 100 || progress == 0) && fromUser) {
                seekBar.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY); //Perform haptic feedback
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    
    /**
     * Reads the stored settings array on a background thread and applies it to the controls on the
     * main thread. onPostExecute reads indices 0 to 10, so the array must hold at least eleven
     * values. The task runs at creation and when the custom tab is chosen.
     */
    public class EqualizerLoadTask extends AsyncTask<Boolean, Object, Object> {
        /**
         * Filled by doInBackground and read only in onPostExecute, which AsyncTask runs after
         * doInBackground finishes.
         */
        public int presetValues[];

        @Override
        public Object doInBackground(Boolean... params) {
            // The database read stays off the main thread. The result is kept in presetValues
            // rather than returned.
            presetValues = musicApplication.getDatabaseHolder().getEqualizerSettings();

            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            // result is always null here, so the cast to Boolean does not fail.
            super.onPostExecute((Boolean) result);

            // The fields are set first so the values hold even though the setProgress calls below
            // also run listeners that write the same fields.
            band50HzLevel = presetValues[0];
            band130HzLevel = presetValues[1];
            band320HzLevel = presetValues[2];
            band800HzLevel = presetValues[3];
            band2kHzLevel = presetValues[4];
            band5kHzLevel = presetValues[5];
            band12_5kHzLevel = presetValues[6];
            virtualizerStrength = presetValues[7];
            bassBoostStrength = presetValues[8];
            reverbPreset = presetValues[9];
            volumeLevel = presetValues[10];

            // When the progress actually changes, each slider's listener fires and pushes the
            // level to the equalizer. A slider whose progress is unchanged, such as one already at
            // 16, does not call it, which is why the labels are written explicitly further down.
            slider50Hz.setProgress(band50HzLevel);
            slider130Hz.setProgress(band130HzLevel);
            slider320Hz.setProgress(band320HzLevel);
            slider800Hz.setProgress(band800HzLevel);
            slider2kHz.setProgress(band2kHzLevel);
            slider5kHz.setProgress(band5kHzLevel);
            slider12_5kHz.setProgress(band12_5kHzLevel);

            // Restores the arc positions from indices 7 and 8.
            virtualizerArc.setProgress(virtualizerStrength);
            bassBoostArc.setProgress(bassBoostStrength);

            // Restores the volume bar from index 10.
            volumeSeekBar.setProgress(volumeLevel);

            // Passing false moves to the stored reverb position without the spinner's animation.
            reverbSpinner.setSelection(reverbPreset, false);


            // Same label rule as the band listeners: 16 is 0 dB, 0 is clamped to -15 dB, below 16
            // shows the cut and above 16 shows the boost. For example, a stored 25 shows +9 dB.
            // The blocks below repeat this for the other six bands.
            if (band50HzLevel == 16) {
                label50Hz.setText("0 dB");
            } else if (band50HzLevel < 16) {
                if (band50HzLevel == 0) {
                    label50Hz.setText("-15 dB");
                } else {
                    label50Hz.setText("-" + (16 - band50HzLevel) + " dB");
                }
            } else if (band50HzLevel > 16) {
                label50Hz.setText("+" + (band50HzLevel - 16) + " dB");
            }

            if (band130HzLevel == 16) {
                label130Hz.setText("0 dB");
            } else if (band130HzLevel < 16) {
                if (band130HzLevel == 0) {
                    label130Hz.setText("-15 dB");
                } else {
                    label130Hz.setText("-" + (16 - band130HzLevel) + " dB");
                }
            } else if (band130HzLevel > 16) {
                label130Hz.setText("+" + (band130HzLevel - 16) + " dB");
            }

            if (band320HzLevel == 16) {
                label320Hz.setText("0 dB");
            } else if (band320HzLevel < 16) {
                if (band320HzLevel == 0) {
                    label320Hz.setText("-15 dB");
                } else {
                    label320Hz.setText("-" + (16 - band320HzLevel) + " dB");
                }
            } else if (band320HzLevel > 16) {
                label320Hz.setText("+" + (band320HzLevel - 16) + " dB");
            }

            if (band800HzLevel == 16) {
                label800Hz.setText("0 dB");
            } else if (band800HzLevel < 16) {
                if (band800HzLevel == 0) {
                    label800Hz.setText("-15 dB");
                } else {
                    label800Hz.setText("-" + (16 - band800HzLevel) + " dB");
                }
            } else if (band800HzLevel > 16) {
                label800Hz.setText("+" + (band800HzLevel - 16) + " dB");
            }

            if (band2kHzLevel == 16) {
                label2kHz.setText("0 dB");
            } else if (band2kHzLevel < 16) {
                if (band2kHzLevel == 0) {
                    label2kHz.setText("-15 dB");
                } else {
                    label2kHz.setText("-" + (16 - band2kHzLevel) + " dB");
                }
            } else if (band2kHzLevel > 16) {
                label2kHz.setText("+" + (band2kHzLevel - 16) + " dB");
            }

            if (band5kHzLevel == 16) {
                label5kHz.setText("0 dB");
            } else if (band5kHzLevel < 16) {
                if (band5kHzLevel == 0) {
                    label5kHz.setText("-15 dB");
                } else {
                    label5kHz.setText("-" + (16 - band5kHzLevel) + " dB");
                }
            } else if (band5kHzLevel > 16) {
                label5kHz.setText("+" + (band5kHzLevel - 16) + " dB");
            }

            if (band12_5kHzLevel == 16) {
                label12_5kHz.setText("0 dB");
            } else if (band12_5kHzLevel < 16) {
                if (band12_5kHzLevel == 0) {
                    label12_5kHz.setText("-15 dB");
                } else {
                    label12_5kHz.setText("-" + (16 - band12_5kHzLevel) + " dB");
                }
            } else if (band12_5kHzLevel > 16) {
                label12_5kHz.setText("+" + (band12_5kHzLevel - 16) + " dB");
            }

        }
    }

    /**
     * Wires every control to its listener, then loads the stored settings last so the restored
     * positions flow through listeners that are already attached.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appContext = getApplicationContext();

        // Casting the application context to MusicApplication gives the shared service and
        // database access that every listener uses.
        musicApplication = (MusicApplication) appContext.getApplicationContext();

        setContentView(R.layout.layout_equalizer);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.equalizer);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // The up arrow goes back through the base class's back handling, just like the back key.
        toolbar.setNavigationOnClickListener(view -> {
            super.onBackPressed();
        });

        AppUtils.applyLanguage(this);

        slider50Hz = findViewById(R.id.slider_1);
        label50Hz = findViewById(R.id.e50hztxt);
        slider50Hz.setOnSeekBarChangeListener(band50HzListener);

        slider130Hz = findViewById(R.id.slider_2);
        slider130Hz.setOnSeekBarChangeListener(band130HzListener);
        label130Hz = findViewById(R.id.e130hztxt);

        slider320Hz = findViewById(R.id.slider_3);
        slider320Hz.setOnSeekBarChangeListener(band320HzListener);
        label320Hz = findViewById(R.id.e320hztxt);

        slider800Hz = findViewById(R.id.slider_4);
        slider800Hz.setOnSeekBarChangeListener(band800HzListener);
        label800Hz = findViewById(R.id.e800hztxt);

        slider2kHz = findViewById(R.id.slider_5);
        slider2kHz.setOnSeekBarChangeListener(band2kHzListener);
        label2kHz = findViewById(R.id.e2khztxt);

        slider5kHz = findViewById(R.id.slider_6);
        slider5kHz.setOnSeekBarChangeListener(band5kHzListener);
        label5kHz = findViewById(R.id.e5khztxt);

        slider12_5kHz = findViewById(R.id.slider_7);
        slider12_5kHz.setOnSeekBarChangeListener(band12_5kHzListener);
        label12_5kHz = findViewById(R.id.e12_5khztxt);

        virtualizerArc = findViewById(R.id.seek_arc_virtualizer);
        virtualizerArc.setOnSeekArcChangeListener(virtualizerListener);


        bassBoostArc = findViewById(R.id.seek_arc_bass_boost);
        bassBoostArc.setOnSeekArcChangeListener(bassBoostListener);

        virtualizerButton = findViewById(R.id.image_button_virtualizer);

        bassBoostButton = findViewById(R.id.image_button_bass_boost);

        volumeMuteButton = findViewById(R.id.volume_mute);

        volumeHighButton = findViewById(R.id.volume_high);

        reverbSpinner = findViewById(R.id.reverb_spinner);

        volumeSeekBar = findViewById(R.id.volume_seekbar);
        // Fixes the volume range at 0 to 100 to match the divide by 100 in the volume listener.
        volumeSeekBar.setMax(100);
        volumeSeekBar.setOnSeekBarChangeListener(volumeListener);

        volumeMuteButton.setOnClickListener(view -> {
        });

        volumeHighButton.setOnClickListener(view -> {
        });

        // The order here defines the spinner positions that the reverb listener maps to
        // PresetReverb constants, so adding or reordering entries needs the same change there.
        List<String> reverbPresets = new ArrayList<String>();
        reverbPresets.add("None");
        reverbPresets.add("Large Hall");
        reverbPresets.add("Large Room");
        reverbPresets.add("Medium Hall");
        reverbPresets.add("Medium Room");
        reverbPresets.add("Small Room");
        reverbPresets.add("Plate");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, R.layout.spinner_text, reverbPresets);

        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
        reverbSpinner.setAdapter(dataAdapter);
        // The listener is attached after the adapter is set; the load task later selects the
        // stored position.
        reverbSpinner.setOnItemSelectedListener(presetSelectedListener);

        loadPresetButton = findViewById(R.id.load_preset_button);
        loadPresetButton.setOnClickListener(view -> {
            AlertDialog.Builder getPresetsFileDialog = new AlertDialog.Builder(MusicEqualizerActivity.this);

            // Reads every saved preset row. The dialog lists the preset_name column, and the same
            // cursor is handed to EqualizerPresetListener along with this activity.
            Cursor loadCursor = musicApplication.getDatabaseHolder().getWritableDatabase().rawQuery("SELECT * FROM EqualizerPresetsTable", null);


            getPresetsFileDialog.setTitle(R.string.load_preset);

            getPresetsFileDialog.setCursor(loadCursor, new EqualizerPresetListener(this, loadCursor), "preset_name");

            getPresetsFileDialog.create().show();
        });

        savePresetButton = findViewById(R.id.savePreset);
        savePresetButton.setOnClickListener(view -> {
            AlertDialog.Builder newPresetNameDialog = new AlertDialog.Builder(MusicEqualizerActivity.this);


            View newPresetNameLayout = getLayoutInflater().inflate(R.layout.add_new_equalizer_preset_dialog_layout, null);

            EditText text = newPresetNameLayout.findViewById(R.id.new_preset_name_text_field);
            // Adds anti-aliasing and subpixel text flags to whatever paint flags the field already
            // has.
            text.setPaintFlags(text.getPaintFlags() | Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);

            newPresetNameDialog.setTitle(R.string.save_preset);
            newPresetNameDialog.setView(newPresetNameLayout);

            newPresetNameDialog.setNegativeButton(R.string.cancel, (dialogInterface, i) -> dialogInterface.dismiss());

            // Saves under the typed name, which may be empty, together with the seven band fields,
            // the arcs' current progress and the reverb position. Volume is not part of a preset.
            newPresetNameDialog.setPositiveButton(R.string.done, (dialogInterface, i) -> {
                String newPresetName = text.getText().toString();
                // Arc and reverb values come from the widgets here, not from the fields, and are
                // cast to short for savePreset.
                musicApplication.getDatabaseHolder().savePreset(newPresetName, band50HzLevel, band130HzLevel, band320HzLevel, band800HzLevel, band2kHzLevel, band5kHzLevel, band12_5kHzLevel, (short) virtualizerArc.getProgress(), (short) bassBoostArc.getProgress(), (short) reverbSpinner.getSelectedItemPosition());

                Toast.makeText(appContext, R.string.preset_saved, Toast.LENGTH_SHORT).show();
                dialogInterface.dismiss();
            });

            AlertDialog newPresetNameDialogDone = newPresetNameDialog.create();
            Window dialogWindow = newPresetNameDialogDone.getWindow();
            // The window exists only after create(), so the soft input mode is set between create
            // and show. ADJUST_RESIZE lets the keyboard shrink the dialog instead of covering the
            // name field.
            dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            newPresetNameDialogDone.show();
        });

        // Built-in preset tabs, one per preset of the live equalizer. If no service is bound at
        // this point, the list stays empty.
        List<Setting> presets = new ArrayList<>();
        if (musicApplication.serviceBound) {
            Equalizer equalizer = musicApplication.musicService.audioEffects.equalizer;
            for (short i = 0; i < equalizer.getNumberOfPresets(); i++) {
                Setting preset = new Setting();
                preset.label = equalizer.getPresetName(i);
                // Stores the preset index as text; presetTabListener parses it back with
                // parseShort.
                preset.value = "" + i;
                presets.add(preset);
            }
        }
        RecyclerView presetTabs = findViewById(R.id.preset_tabs);
        presetTabs.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // TabAdapter calls presetTabListener with the chosen tab's setting.
        presetTabs.setAdapter(new TabAdapter(this, presetTabListener, presets, TabAdapter.TabSource.FROM_EQUALIZER));

        // Runs last, after every listener is attached, so the restored values reach the effects
        // through those listeners.
        new EqualizerLoadTask().execute();
    }
    /**
     * Writes the eleven activity fields to EqualizerTable, the same values the load task fills
     * from indices 0 to 10. It is called from onPause on the main thread, and reads the settings
     * once to choose between insert and update.
     */
    public void saveSettings(){
        // Index 11 is zero while no settings row is stored yet: insert one, otherwise update it
        if (musicApplication.getDatabaseHolder().getEqualizerSettings()[11] == 0) {
            DatabaseHolder databaseHolder = musicApplication.getDatabaseHolder();
            ContentValues values = new ContentValues();
            values.put("eq_50_hz", band50HzLevel);
            values.put("eq_130_hz", band130HzLevel);
            values.put("eq_320_hz", band320HzLevel);
            values.put("eq_800_hz", band800HzLevel);
            values.put("eq_2000_hz", band2kHzLevel);
            values.put("eq_5000_hz", band5kHzLevel);
            values.put("eq_12500_hz", band12_5kHzLevel);
            values.put("eq_virtualizer", virtualizerStrength);
            values.put("eq_bass_boost", bassBoostStrength);
            values.put("eq_reverb", reverbPreset);
            values.put("eq_volume", volumeLevel);
            // A failed insert is only printed, and the fields are left as they are.
            try {
                databaseHolder.getWritableDatabase().insertOrThrow("EqualizerTable", null, values);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            DatabaseHolder databaseHolder = musicApplication.getDatabaseHolder();
            ContentValues values = new ContentValues();
            values.put("eq_50_hz", band50HzLevel);
            values.put("eq_130_hz", band130HzLevel);
            values.put("eq_320_hz", band320HzLevel);
            values.put("eq_800_hz", band800HzLevel);
            values.put("eq_2000_hz", band2kHzLevel);
            values.put("eq_5000_hz", band5kHzLevel);
            values.put("eq_12500_hz", band12_5kHzLevel);
            values.put("eq_virtualizer", virtualizerStrength);
            values.put("eq_bass_boost", bassBoostStrength);
            values.put("eq_reverb", reverbPreset);
            values.put("eq_volume", volumeLevel);
            // A null selection and null arguments update every row of the table, so all rows
            // receive these values.
            databaseHolder.getWritableDatabase().update("EqualizerTable", values, null, null);
        }
    }
    
    /**
     * Only delegates. Saving happens in onPause, which runs as the activity leaves the foreground.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.switch_menu1, menu);
        View view = menu.findItem(R.id.myswitch).getActionView();
        equalizerSwitch = view.findViewById(R.id.switchButton);
        // The switch is set from the stored flag before its listener is attached, so this initial
        // state neither rewrites the setting nor toggles the effects.
        equalizerSwitch.setChecked(AppConfig.getInstance().preferences.getBoolean("IS_EQUALIZER_ACTIVE", false));
        equalizerSwitch.setOnCheckedChangeListener(equalizerToggleListener);
        return true;
    }

    
    /**
     * Saving on every pause, not only on exit, keeps the database current whenever the screen
     * leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        saveSettings();
    }

    
    /**
     * No work beyond the base class, because onPause has already saved the settings before onStop
     * runs.
     */
    @Override
    public void onStop() {
        super.onStop();

    }

    
    /**
     * Nothing to release here, since the effects are held by the music service rather than by this
     * activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
