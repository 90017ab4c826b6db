package app.sort;

import app.media.model.VideoFileInfo;

import java.util.Comparator;

// Custom comparator to sort by name (descending, ignoring case)
public class NameComparator implements Comparator<VideoFileInfo> {
    @Override
    public int compare(VideoFileInfo obj1, VideoFileInfo obj2) {
        int result = 0;
        try {
            // Swapped operands give Z-to-A order. A null item or name counts as equal.
            result = obj2.fileName.toLowerCase().compareTo(obj1.fileName.toLowerCase());
        } catch (Exception e) {
        }
        return result;
    }
}
