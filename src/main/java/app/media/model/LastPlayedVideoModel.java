/*
 * Gson-mapped snapshot of a playback queue of VideoFileInfo entries, together with a resume value
 * and a list position, serializable so it can be stored or passed on.
 */
package app.media.model;

import java.io.Serializable;
import java.util.List;

public class LastPlayedVideoModel<T> implements Serializable {

    @com.google.gson.annotations.SerializedName("queue_list")
    public List<VideoFileInfo> queueList;

    @com.google.gson.annotations.SerializedName("resume_duration")
    public long resumeDuration;

    @com.google.gson.annotations.SerializedName("last_position")
    public int lastPosition;

    /**
     * The labels here differ from the JSON names: duration stands for resume_duration and position
     * for last_position.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("LastPlayedVideoModel{");
        sb.append(", queue_list=").append(queueList);
        sb.append(", duration=").append(resumeDuration);
        sb.append(", position=").append(lastPosition);
        sb.append('}');
        return sb.toString();
    }
}
