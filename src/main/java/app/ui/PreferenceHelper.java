/*
 * Static wrappers around one fixed SharedPreferences file, plus a helper that reads an int from
 * the package-named file, the current time and the app's version name. Every load checks
 * contains() first, so a missing key yields a set fallback: false, null, 0 or the given default.
 * Saves use apply(), which updates memory at once and writes to disk in the background, so a load
 * made right after a save already sees the new value.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.Calendar;

public class PreferenceHelper {
    /**
     * The time comes from a fresh Calendar in the default time zone; the millisecond value itself
     * is the same in every zone.
     */
    public static long currentTimeMillis() {
        return Calendar.getInstance().getTimeInMillis();
    }

    public static void saveBoolean(Context context, String key, boolean val) {
        SharedPreferences pref = context.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, val);
        editor.apply();
    }

    public static void saveString(Context context, String key, String val) {
        SharedPreferences pref = context.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, val);
        editor.apply();
    }

    public static boolean loadBoolean(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE);
        if (pref.contains(key)) {
            return pref.getBoolean(key, false);
        }
        return false;
    }

    /**
     * Returns null for a missing key, so a caller can tell an absent setting from a stored empty
     * string.
     */
    public static String loadString(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE);
        if (pref.contains(key)) {
            return pref.getString(key, "");
        }
        return null;
    }

    public static boolean loadBooleanWithDefault(Context context, String key, boolean defaultVal) {
        SharedPreferences pref = context.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE);
        if (pref.contains(key)) {
            return pref.getBoolean(key, defaultVal);
        }
        return defaultVal;
    }

    public static void saveInt(Context context, String key, int val) {
        SharedPreferences pref = context.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, val);
        editor.apply();
    }

    public static int loadInt(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE);
        if (pref.contains(key)) {
            return pref.getInt(key, 0);
        }
        return 0;
    }

    /**
     * Unlike the other loaders, this one reads the package-named file, the same file that
     * AppUtils.getPackageString uses.
     */
    public static int loadAppInt(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        if (pref.contains(key)) {
            return pref.getInt(key, 0);
        }
        return 0;
    }

    public static long loadLong(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE);
        if (pref.contains(key)) {
            return pref.getLong(key, 0);
        }
        return 0;
    }

    /**
     * Returns the installed package's versionName, or an empty string if the package lookup fails.
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
