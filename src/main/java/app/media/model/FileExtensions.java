package app.media.model;

/**
 * The video file extensions that the scans take, without the dot.
 */
public class FileExtensions {
    /**
     * All lowercase and without the dot, such as "mp4", not ".MP4".
     */
    public static final String[] EXTENSIONS = {"mp4", "mkv", "avi", "3gp", "flv", "webm", "mov", "wmv", "m4v", "ts", "mpg", "mpeg"};
}
