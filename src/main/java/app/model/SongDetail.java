/*
 * Public-field holder for one song's id, title, album name, track number and year, all set by the
 * constructor.
 */
package app.model;

public class SongDetail {

    public long id;

    public String title;

    public String album;

    public int trackNumber;

    public int year;

    public SongDetail(long id, String title, String album, int trackNumber, int year) {
        this.id = id;
        this.title = title;
        this.album = album;
        this.trackNumber = trackNumber;
        this.year = year;
    }
}
