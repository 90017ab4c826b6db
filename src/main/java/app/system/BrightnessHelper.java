/*
 * Writes the system screen brightness, switching the brightness mode from automatic to manual
 * first so that the value is applied. A null context or a value outside 0 to 255 is ignored.
 */
package app.system;

import android.content.Context;
import android.provider.Settings;

/**
 * Helper class to Brightness management
 *
 *
 */
public class BrightnessHelper {

    public static void setBrightness(Context context, int brightness){
        if(context != null && !(brightness < 0 || brightness > 255)){
            try{
                if (Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                    Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                }
                // Writing system settings requires the write-settings permission; any failure,
                // such as that permission being missing, is swallowed, so callers get no signal.
                Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
            }
            catch(Exception ignored){
            }
        }
    }
}
