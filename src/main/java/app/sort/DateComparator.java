package app.sort;

import app.media.model.VideoFileInfo;

import java.util.Comparator;

// Custom comparator to sort by created date (newest first)
public class DateComparator implements Comparator<VideoFileInfo> {
    @Override
    public int compare(VideoFileInfo obj1, VideoFileInfo obj2) {

        // A null item compares equal to anything. The operands below are swapped to put the newest
        // first.
        if (obj2 == null || obj1 == null) {
            return 0;
        }

        return   obj2.getCreatedDate().compareTo(obj1.getCreatedDate());
    }
}
