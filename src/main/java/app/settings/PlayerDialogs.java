/*
 * Builds and shows three player setting dialogs: brightness, playback speed and music volume. Each
 * dialog is inflated from its own layout and shown at once. Brightness and speed report changes to
 * a caller-supplied listener. Volume writes directly to the music stream through
 * VolumeSeekListener. In the speed dialog, the current value lives in a one-element array shared
 * by the tap handlers, the long-press repeat listeners and the reset button, so every path steps
 * from the same number.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.galrito.xvideoplayer.musicplayer.R;

import app.ui.AppUtils;

public class PlayerDialogs {
    /**
     * Shows a brightness slider seeded from the stored screen brightness, and forwards every
     * change to the listener.
     */
    public static void showBrightnessDialog(Context context, BrightnessChangeListener listener) {
        final androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(context);
        final View alertLayout = LayoutInflater.from(context).inflate(R.layout.brightness_settings_dialog, null);
// this is set the view from XML inside AlertDialog
        alert.setView(alertLayout);
        final TextView brightness = alertLayout.findViewById(R.id.brightness);
        AppCompatSeekBar mediaBrightnessProgress = alertLayout.findViewById(R.id.media_brightness_progress);

        // Reads the same preferences file as PreferenceHelper; when the key is absent, the slider
        // starts at 0.
        SharedPreferences pref = context.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE);
        float storedBrightness = 0;
        if (pref.contains("SCREEN_BRIGHTNESS")) {
            storedBrightness = pref.getFloat("SCREEN_BRIGHTNESS", 0);
        }
        // The stored value is a fraction scaled to a percentage, e.g. 0.45f becomes 45 and 1.0f
        // becomes 100; the cast truncates any remainder.
        int brightnessVal = (int) (100 * storedBrightness);
        mediaBrightnessProgress.setProgress(brightnessVal);
        brightness.setText("" + brightnessVal);
        // The listener is attached after the initial setProgress, so seeding the slider does not
        // report a change to the caller.
        mediaBrightnessProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onBrightnessChanged(progress);

                brightness.setText("" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onTrackingStarted();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        final androidx.appcompat.app.AlertDialog alertDialog = alert.create();
        alertDialog.show();
        // Sizing runs after show(); the shown window's attributes are copied first, so only the
        // width and height are changed.
        lp.copyFrom(alertDialog.getWindow().getAttributes());
        // dpToPx converts the fixed size, e.g. 300 dp on a 320 dpi screen gives 600 px.
        lp.width = (int) AppUtils.dpToPx(300, context);
        lp.height = (int) AppUtils.dpToPx(130, context);

        alertDialog.getWindow().setAttributes(lp);
        alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.rectangle_border_semitranparent_bg_corner);

        alertLayout.findViewById(R.id.closevolumedialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });
    }

    /**
     * Shows speed controls starting at the given value: taps step by 10, long presses repeat the
     * step, and reset sets the value to 100.
     */
    public static void showSpeedDialog(Context context, SpeedChangeListener listener, int speed) {
        final androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(context);
        final View alertLayout = LayoutInflater.from(context).inflate(R.layout.speed_settings_dialog, null);
// this is set the view from XML inside AlertDialog
        alert.setView(alertLayout);
        final TextView speedTxtVw = alertLayout.findViewById(R.id.et_speed);
        speedTxtVw.setText("" + speed);

        ImageView btnSlowed = alertLayout.findViewById(R.id.decrease_speed);
        // A one-element array lets the anonymous handlers and the repeat listeners read and update
        // one shared value.
        final int[] speedHolder = {speed};
        btnSlowed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starting from a multiple of ten, a press lowers the value by 10 and stops at 0,
                // e.g. 20, then 10, then 0, then no further change.
                if (speedHolder[0] > 0) {
                    int newSpeed = speedHolder[0];
                    newSpeed -= 10;
                    speedTxtVw.setText("" + newSpeed);
                    listener.onSpeedChanged(newSpeed);
                    speedHolder[0] = newSpeed;
                }
            }

        });
        // The long-press listener returns true, which consumes the press so the tap handler does
        // not also fire on release.
        btnSlowed.setOnLongClickListener(new RepeatDecreaseListener(btnSlowed, speedHolder, speedTxtVw, listener));
        ImageView btnSpeedUp = alertLayout.findViewById(R.id.increase_speed);
        btnSpeedUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starting from a multiple of ten, a press raises the value by 10 and stops at
                // 400, e.g. 390, then 400, then no further change.
                if (speedHolder[0] < 400) {
                    int newSpeed = speedHolder[0];
                    newSpeed += 10;
                    speedTxtVw.setText("" + newSpeed);
                    listener.onSpeedChanged(newSpeed);
                    speedHolder[0] = newSpeed;
                }
            }
        });
        btnSpeedUp.setOnLongClickListener(new RepeatIncreaseListener(btnSpeedUp, speed, speedHolder, speedTxtVw, listener));
        alertLayout.findViewById(R.id.resetplaybackspeed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    listener.onSpeedChanged(100);
                    // The shared holder is reset too, so the next tap or long press steps from 100
                    // rather than the old value.
                    speedHolder[0] = 100;
                    speedTxtVw.setText("100");
                } catch (Exception e) {

                }
            }
        });
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        final androidx.appcompat.app.AlertDialog alertDialog = alert.create();
        alertDialog.show();
        lp.copyFrom(alertDialog.getWindow().getAttributes());
        lp.width = (int) AppUtils.dpToPx(290, context);
        lp.height = (int) AppUtils.dpToPx(150, context);

        alertDialog.getWindow().setAttributes(lp);
        alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.rectangle_border_semitranparent_bg_corner);

    }

    /**
     * Shows the volume of the music stream on a seek bar, with a close button.
     */
    public static androidx.appcompat.app.AlertDialog showVolumeDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.volume_settings_dialog, null);
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        SeekBar volumeBar = view.findViewById(R.id.media_volume_progress);
        TextView volume = view.findViewById(R.id.volume);
        // The bar's maximum matches the stream's maximum index, so a progress value can be passed
        // straight to setStreamVolume.
        volumeBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        volume.setText("" + volumeBar.getProgress());
        volumeBar.setOnSeekBarChangeListener(new VolumeSeekListener(audioManager, volume));
        androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(context).setView(view).show();
        // The dismiss handler is attached after show(), because the dialog object only exists once
        // the builder has shown it.
        view.findViewById(R.id.closevolumedialog).setOnClickListener(new DismissClickListener(dialog));
        return dialog;
    }
}
