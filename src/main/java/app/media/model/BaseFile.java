/*
 * Holds the fields shared by scanned media entries: a Gson-mapped FileInfo with dimensions, size,
 * duration and timestamp, a count that callers raise with incrementCount, and a flag that
 * VideoFileInfo uses to choose how entries compare. FileInfo equality and hashing read the same
 * five fields, so equal infos always hash alike.
 */
package app.media.model;

import java.io.Serializable;

public class BaseFile implements Serializable {

    @com.google.gson.annotations.SerializedName("file_info")
    public FileInfo fileInfo;

    @com.google.gson.annotations.SerializedName("count")
    public int count;

    public boolean isFindDuplicate;

    public void incrementCount() {
        count++;
    }

    public static class FileInfo implements Serializable {

        public int width;
        public int height;
        public long size;
        public long duration;
        public long timestamp;

        public FileInfo(int width, int height, long size, long duration, long timestamp, int type) {
            this.width = width;
            this.height = height;
            this.size = size;
            this.duration = duration;
            this.timestamp = timestamp;
        }

        public Long getDuration() {
            return duration;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof FileInfo)) {
                return false;
            }
            FileInfo other = (FileInfo) o;
            return other.width == width && other.height == height && other.size == size && other.timestamp == timestamp && other.duration == duration;
        }

        @Override
        public int hashCode() {
            // The ^ is XOR, not a power: for 1920 by 1080 the sum 3000 ^ 21 gives 2989, and then
            // 37 times the size is added.
            long value = ((width + height) ^ 21) + 37 * size;
            value = 13 ^ (value + timestamp + duration);
            // The cast keeps only the low 32 bits of the long.
            return (int) value;
        }
    }
}
