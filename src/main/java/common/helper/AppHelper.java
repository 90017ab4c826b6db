package common.helper;

import com.google.gson.Gson;

import app.media.music.player.util.AppConfig;

/**
 * Keeps the order of the home's sections.
 */
public class AppHelper {

    public static void saveTabTitles(String[] titles) {
        // Saved as a JSON array, and any saved order is always overwritten, unlike
        // saveSectionTitles.
        AppConfig.getInstance().putString(AppConfig.Key.TITLES, new Gson().toJson(titles));
    }
}
