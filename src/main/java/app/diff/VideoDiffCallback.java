package app.diff;

import e.w.d.n;

import app.media.model.VideoFileInfo;

import java.util.List;

/**
 * Matches items by filePath and treats contents as equal when their hash codes match.
 */
public class VideoDiffCallback extends n.b_2 {

    public final List<VideoFileInfo> oldList;
    public final List<VideoFileInfo> newList;

    public VideoDiffCallback(List<VideoFileInfo> oldList, List<VideoFileInfo> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public boolean a(int oldItemPosition, int newItemPosition) {
        // Check if items represent the same object (by unique identifier)
        VideoFileInfo oldItem = oldList.get(oldItemPosition);
        VideoFileInfo newItem = newList.get(newItemPosition);
        // A null filePath on the old item throws here.
        return oldItem.filePath.equals(newItem.filePath);
    }

    @Override
    public boolean b(int oldItemPosition, int newItemPosition) {
        // Check if content of items is the same
        VideoFileInfo oldItem = oldList.get(oldItemPosition);
        VideoFileInfo newItem = newList.get(newItemPosition);
        // Two items count as unchanged whenever their hash codes are equal, whatever their other
        // fields hold.
        return  oldItem.hashCode() == newItem.hashCode() ;
    }
}
