/*
 * Helpers that return the status bar height in pixels and the parent folder of a path string.
 */
package app.system;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * Helper class to Displays Information
 *
 */
public class DisplayUtils {

    /**
     * 获取状态栏高度(px)
     *
     * @return 状态栏高度px
     */
    public static int getStatusBarHeight(Context context) {
        // Without a context, 25 is returned as raw pixels, while the last fallback scales 25dp by
        // density; for example, 25 × 3.0 gives 75.
        if (context == null) {
            return 25;
        }
        // 获得状态栏高度
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        // fallback: 25dp
        return (int) (context.getResources().getDisplayMetrics().density * 25.0f);
    }

    public static String getParentPath(String path) {

        if (TextUtils.isEmpty(path))
            return path;

        int lastIndex;
        // A trailing separator is skipped, so "/a/b/" and "/a/b" both give "/a"; a null or empty
        // path is returned unchanged.
        if (path.endsWith(File.separator)) {
            lastIndex = path.lastIndexOf(File.separatorChar, path.length() - 2); // 倒数第二个
        } else {
            lastIndex = path.lastIndexOf(File.separatorChar, path.length() - 1); // 最后一个
        }
        return path.substring(0, lastIndex);
    }
}
