/*
 * Adds a path, a name, timestamps and UI state to BaseFile, and formats its FileInfo for display
 * as a size, a decimal duration or a clock-style duration. Scanners set filePath first and then
 * call refreshCreatedTime. Equality and hashing switch on isFindDuplicate: entries compare by
 * FileInfo in duplicate mode and otherwise by case-insensitive path.
 */
package app.media.model;

import java.io.File;
import java.io.Serializable;
import java.text.DecimalFormat;

public class VideoFileInfo extends BaseFile implements Serializable {

    @com.google.gson.annotations.SerializedName("file_path")
    public String filePath;

    @com.google.gson.annotations.SerializedName("file_name")
    public String fileName;

    @com.google.gson.annotations.SerializedName("createdTime")
    public Long createdTime;

    @com.google.gson.annotations.SerializedName("isDirectory")
    public boolean isDirectory;

    @com.google.gson.annotations.SerializedName("row_id")
    public long rowId = 0;

    @com.google.gson.annotations.SerializedName("last_duration")
    public Long lastDuration = 0L;

    @com.google.gson.annotations.SerializedName("newTag")
    public String newTag = "";

    public String dateLabel = "";

    public boolean selected;

    /**
     * An unset createdTime reads as 0.
     */
    public Long getCreatedDate() {
        return createdTime == null ? 0L : createdTime;
    }

    public long getDurationSeconds() {
        if (fileInfo != null && fileInfo.getDuration() != null) {
            long durationMs = fileInfo.getDuration();
            if (durationMs < 1) {
                return 0;
            }
            // Integer division truncates, so 90500 ms gives 90.
            return durationMs / 1000;
        }
        return 0;
    }

    public String getDurationText() {
        if (fileInfo != null && fileInfo.getDuration() != null) {
            long durationMs = fileInfo.getDuration();
            if (durationMs < 1) {
                return "";
            }
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            // 45000 ms gives 45.00 s, 90000 ms gives 1.50 m and 5400000 ms gives 1.50 h; the
            // decimal separator follows the default locale.
            if ((float) durationMs < 60000.0f) {
                return decimalFormat.format(durationMs / 1000.0f) + " s";
            }
            if ((float) durationMs < 3.6E6f) {
                return decimalFormat.format(durationMs / 60000.0f) + " m";
            }
            if ((float) durationMs >= 3.6E6f) {
                return decimalFormat.format(durationMs / 3.6E6f) + " h";
            }
            return "";
        }
        return "";
    }

    public Long refreshCreatedTime() {
        try {
            // File.lastModified gives 0 for a missing file. A null filePath throws, returns 0 and
            // leaves createdTime unchanged.
            return createdTime = new File(filePath).lastModified();
        } catch (Exception e) {
            return 0L;
        }
    }

    public String getSizeText() {
        if (fileInfo == null) {
            return "";
        }
        long size = fileInfo.size;
        if (size < 1) {
            return "";
        }
        DecimalFormat decimalFormat = new DecimalFormat("0.00");

        // Units are binary: 524288 bytes gives 512.00 Kb and 1572864 gives 1.50 Mb. Sizes under
        // 1024 show as fractions such as 0.50 Kb, and one binary terabyte or more yields an empty
        // string.
        if ((float) size < 1048576) {
            return decimalFormat.format(size / 1024.0f) + " Kb";
        }
        if ((float) size < 1073741824) {
            return decimalFormat.format(size / 1048576.0f) + " Mb";
        }
        if ((float) size < 1099511627776.0f) {
            return decimalFormat.format(size / 1073741824.0f) + " Gb";
        }
        return "";

    }

    public String getClockDuration() {
        if (fileInfo != null && fileInfo.getDuration() != null) {
            long durationMs = fileInfo.getDuration();
            if (durationMs < 1) {
                return "";
            }
            // Fractions of a second are dropped, and the hour is taken modulo a day, so whole days
            // are not shown.
            long totalSeconds = (long) ((durationMs + 0.0f) / 1000);
            long second = totalSeconds % 60;
            long minute = (totalSeconds % 3600) / 60;
            long hour = (totalSeconds % 86400) / 3600;

            // 3725 s gives 1:02:05 and 11730 s gives 3:15:30; the minutes get a leading zero only
            // when hours are shown.
            if (hour > 0) {
                if (second < 10) {
                    if (minute < 10) {
                        return hour + ":0" + minute + ":0" + second;
                    }
                    return hour + ":" + minute + ":0" + second;

                } else if (second <= 9) {
                    return hour + ":" + minute + ":" + second;
                } else {

                    if (minute < 10) {
                        return hour + ":0" + minute + ":" + second;
                    } else {
                        return hour + ":" + minute + ":" + second;
                    }
                }

            } else if (minute > 0) {
                if (second < 10) {
                    return minute + ":0" + second;
                }
                return minute + ":" + second;

            } else {
                if (second > 0) {
                    if (second < 10) {
                        return "0:0" + second;
                    }
                    return "0:" + second;
                } else {
                    return "";
                }

            }

        }
        return "";
    }

    @Override
    public boolean equals(Object o) {
        // Both sides must use the same mode; anything but a VideoFileInfo is not equal.
        if (!(o instanceof VideoFileInfo)) {
            return false;
        }
        // In duplicate mode, entries at different paths are equal when width, height, size,
        // timestamp and duration all match. The mode of this object, not that of o, decides which
        // test runs.
        if (isFindDuplicate) {
            return ((VideoFileInfo) o).fileInfo.equals(fileInfo);
        }
        // Path match ignores case, and so does hashCode.
        return filePath.equalsIgnoreCase(((VideoFileInfo) o).filePath);
    }

    @Override
    public int hashCode() {
        if (isFindDuplicate) {
            // Matches equals in each mode, so a HashSet filled in duplicate mode keeps one entry
            // per distinct FileInfo.
            return fileInfo.hashCode();
        }
        return filePath.toLowerCase().hashCode();
    }

    @Override
    public String toString() {
        // Reports a fixed position of 0 and prints isFindDuplicate in both parts.
        return "BaseFile{position=0, fileInfo=" + fileInfo +
                ", count=" + count +
                ", isFindDuplicate=" + isFindDuplicate +
                '}' + "  VideoFileInfo{" +
                "file_path='" + filePath + '\'' +
                ", file_name='" + fileName + '\'' +
                ", createdTime=" + createdTime +
                ", isDirectory=" + isDirectory +
                ", isFindDuplicate=" + isFindDuplicate +
                '}';
    }
}
