/*
 * Public-field holder for a track's timestamp, title, artist and duration, filled in once by its
 * constructor.
 */
package app.model;

public class TrackInfo {

    public long timestamp;

    public String title;

    public String artist;

    public int duration;

    public TrackInfo(long timestamp, String title, String artist, int duration) {
        this.timestamp = timestamp;
        this.title = title;
        this.artist = artist;
        this.duration = duration;
    }
}
