/*
 * Orders VideoFolderInfo entries by folderName alphabetically, ignoring case; if a name is null or
 * a cast fails, the pair compares equal.
 */
package app.util.sort;

import app.media.model.VideoFolderInfo;

import java.util.Comparator;

public class NameComparator implements Comparator {

    public int compare(Object obj1, Object obj2){
        int result = 0;
        try {
            VideoFolderInfo file1 = (VideoFolderInfo) obj1;
            VideoFolderInfo file2 = (VideoFolderInfo) obj2;
            result = file1.folderName.compareToIgnoreCase(file2.folderName);
        }catch(Exception e){

        }
        return result;
    }
}
