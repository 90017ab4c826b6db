/*
 * Gson-mapped description of a folder for the folder list: its name, path, video count as text,
 * size, modification time, bucket id, created time and a New tag that defaults to empty.
 */
package app.media.model;

import java.io.Serializable;

public class VideoFolderInfo implements Serializable {

    @com.google.gson.annotations.SerializedName("folderName")
    public String folderName;

    @com.google.gson.annotations.SerializedName("folderPath")
    public String folderPath;

    /**
     * Kept as text; the scanners fill it by appending the count to an empty string.
     */
    @com.google.gson.annotations.SerializedName("fileCount")
    public String fileCount;

    @com.google.gson.annotations.SerializedName("fileSize")
    public long fileSize;

    @com.google.gson.annotations.SerializedName("last_modified")
    public long lastModified;

    @com.google.gson.annotations.SerializedName("bucket_id")
    public String bucketId;

    @com.google.gson.annotations.SerializedName("createdTime")
    public Long createdTime;

    @com.google.gson.annotations.SerializedName("tag")
    public String tag = "";

    /**
     * The output leaves out createdTime and tag.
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
