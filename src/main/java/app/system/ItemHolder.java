/*
 * Process-wide singleton holding a shared video list, plus a helper that keeps only the text after
 * the last dot: for example, "a.b.Player" gives "Player".
 */
package app.system;

import java.util.List;

import app.media.model.VideoFileInfo;

/**
 * Static in memory Video Cache
 *
 */
public enum ItemHolder {

    INSTANCE;

    public List<VideoFileInfo> items;

    public static String getSimpleName(String fullPackagePath) {
        return fullPackagePath.substring(fullPackagePath.lastIndexOf(".") + 1, fullPackagePath.length());
    }
}
