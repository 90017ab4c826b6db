package app.media.model;

import java.io.Serializable;

/**
 * A folder of videos as listed; the file count is kept as text.
 */
public class VideoFolderInfo implements Serializable {

    @f.h.d.u.b_2("folderName")
    public String folderName;

    @f.h.d.u.b_2("folderPath")
    public String folderPath;

    @f.h.d.u.b_2("fileCount")
    public String fileCount;

    @f.h.d.u.b_2("fileSize")
    public long fileSize;

    @f.h.d.u.b_2("last_modified")
    public long lastModified;

    /**
     * Set nowhere in the scanner, so scanned folders leave it null.
     */
    @f.h.d.u.b_2("bucket_id")
    public String bucketId;

    @f.h.d.u.b_2("createdTime")
    public Long createdTime;

    @f.h.d.u.b_2("tag")
    public String tag = "";

    /**
     * Leaves out the created time and tag.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("VideoFolderinfo{");
        sb.append("folderName='").append(folderName).append('\'');
        sb.append(", folderPath='").append(folderPath).append('\'');
        sb.append(", fileCount='").append(fileCount).append('\'');
        sb.append(", fileSize=").append(fileSize);
        sb.append(", last_modified=").append(lastModified);
        sb.append(", bucket_id=").append(bucketId);
        sb.append('}');
        return sb.toString();
    }
}
