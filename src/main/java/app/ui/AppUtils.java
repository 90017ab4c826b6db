/*
 * Shared helpers for reading theme and language settings, converting dp to pixels, sampling JVM
 * heap figures, checking the platform version and whether an activity is still usable, and reading
 * a string from the package-named preferences file. The theme and language readers go through
 * PreferenceHelper, while getPackageString reads a different preferences file.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

public class AppUtils {
    public static boolean isNightMode(Context context) {
        return PreferenceHelper.loadBoolean(context, "NIGHT_MODE");
    }

    public static boolean isGradientTheme(Context context) {
        return PreferenceHelper.loadBoolean(context, "GRADIANT_THEME");
    }

    public static final int[] codes = {1, 3, 7, 9, 11, 13, 21, 22, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38,
            39, 40, 41, 42, 43, 44};
    public static int counter = 0;

    /**
     * Applies a stored language code to the app resources; a missing or empty value leaves the
     * locale unchanged.
     */
    public static void applyLanguage(Context context) {
        try {
            Resources res = context.getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            String lang = PreferenceHelper.loadString(context, "APP_LANGAUGE");
            if (lang != null && !lang.equalsIgnoreCase("")) {
                // A code with an underscore becomes language plus upper-cased region, e.g. "pt_br"
                // gives Locale("pt", "BR"); without one, the whole code is lower-cased, e.g. "FR"
                // gives Locale("fr").
                String[] splittedLang = lang.split("_");
                if (splittedLang.length > 1) {
                    conf.locale = new Locale(splittedLang[0], splittedLang[1].toUpperCase());
                } else {
                    conf.locale = new Locale(lang.toLowerCase());
                }
                res.updateConfiguration(conf, dm);
            }

        } catch (Exception ignored) {
        }
    }

    /**
     * Scales by densityDpi over the 160 dpi baseline, e.g. 130 dp at 480 dpi gives 130 * 3 = 390
     * px.
     */
    public static float dpToPx(float dp, Context context) {
        return dp * (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    /**
     * Returns {free, total, total minus free} for the JVM heap, e.g. total 64 MB and free 16 MB
     * give a third value of 48 MB. If a read fails, the unread slots are 0 and the third is -1.
     */
    public static long[] getMemoryInfo() {
        long[] memoryInfo;
        long freeMem;
        long totalMem;
        long availMem;
        try {
            final Runtime runtime = Runtime.getRuntime();
            freeMem = runtime.freeMemory();
            try {
                totalMem = runtime.totalMemory();
                availMem = totalMem - freeMem;
                memoryInfo = new long[]{freeMem, totalMem, availMem};
            } catch (Exception e) {
                e.printStackTrace();
                memoryInfo = new long[]{freeMem, 0, -1};
            }
        } catch (Exception e) {
            e.printStackTrace();
            memoryInfo = new long[]{0, 0, -1};
        }
        return memoryInfo;
    }


    public static boolean isOreoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }


    /**
     * On API 17 and above, only a destroyed activity counts as dead; on older releases, where
     * isDestroyed() does not exist, a finishing activity counts as dead. A null activity is dead
     * on both paths.
     */
    public static boolean isActivityAlive(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity == null || activity.isDestroyed()) {
                return false;
            }
            return true;
        }else{
            if (activity == null || activity.isFinishing()) {
                return false;
            }
            return true;
        }

    }

    /**
     * Reads from the preferences file named after the package, not the fixed file PreferenceHelper
     * uses; returns null when the key is absent.
     */
    public static String getPackageString(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        if (pref.contains(key)) {
            return pref.getString(key, "");
        }
        return null;
    }

}
