/*
 * Sort order for videos by file size.
 */
package app.sort;

import app.media.model.VideoFileInfo;

import java.util.Comparator;

// Custom comparator to sort by size (largest first)
public class SizeComparator implements Comparator<VideoFileInfo> {
    @Override
    public int compare(VideoFileInfo obj1, VideoFileInfo obj2) {
        int result = 0;
        try {
            // Comparing obj2 to obj1 reverses the order, so sizes 10 and 20 give a positive
            // result; any exception counts as equal.
            result = Long.valueOf(obj2.fileInfo.size).compareTo(obj1.fileInfo.size);
        } catch (Exception e) {
        }
        return result;
    }
}
