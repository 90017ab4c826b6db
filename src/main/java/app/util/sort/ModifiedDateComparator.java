/*
 * Orders VideoFolderInfo entries by lastModified, newest first, because the second argument's time
 * is compared with the first's. As a side effect it copies lastModified into createdTime on both
 * entries, and a null argument makes the pair compare equal.
 */
package app.util.sort;

import app.media.model.VideoFolderInfo;

import java.util.Comparator;

public class ModifiedDateComparator implements Comparator {


    public int compare(Object obj1, Object obj2) {
        int result = 0;
        if(obj2!=null && obj1!=null) {
            VideoFolderInfo file1 = (VideoFolderInfo) obj1;
            VideoFolderInfo file2 = (VideoFolderInfo) obj2;
            Long val1 = 0L;
            Long val2 = 0L;
            try {
                val1 = file2.lastModified;
                file2.createdTime = file2.lastModified;
            }catch(Exception e){
                val1 = 0L;
            }
            try {
                val2 = file1.lastModified;
                file1.createdTime = file1.lastModified;
            }catch(Exception e){
                val2 = 0L;
            }
            result = val1.compareTo(val2);
        }
            return result;
        }
}
