/*
 * Tells RecyclerView's DiffUtil how two video lists differ: items match by file path, and a
 * matched item counts as unchanged when both hash codes are equal.
 */
package app.diff;

import androidx.recyclerview.widget.DiffUtil;

import app.media.model.VideoFileInfo;

import java.util.List;

public class VideoDiffCallback extends DiffUtil.Callback {

    public final List<VideoFileInfo> oldList;
    public final List<VideoFileInfo> newList;

    public VideoDiffCallback(List<VideoFileInfo> oldList, List<VideoFileInfo> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Check if items represent the same object (by unique identifier)
        VideoFileInfo oldItem = oldList.get(oldItemPosition);
        VideoFileInfo newItem = newList.get(newItemPosition);
        // filePath must be non-null on the old item, or equals throws.
        return oldItem.filePath.equals(newItem.filePath);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Check if content of items is the same
        VideoFileInfo oldItem = oldList.get(oldItemPosition);
        VideoFileInfo newItem = newList.get(newItemPosition);
        return  oldItem.hashCode() == newItem.hashCode() ;
    }

    @Override
    public int getOldListSize() {
        // A null list counts as empty, so DiffUtil never asks for a position in it and get is
        // never reached.
        return oldList == null ? 0 : oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList == null ? 0 : newList.size();
    }
}
