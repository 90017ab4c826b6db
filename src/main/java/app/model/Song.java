/*
 * Public-field record of one song's library data: ids for the song, album and artist, text tags,
 * rating and date added. The constructor fills every field except path, which starts as null until
 * assigned directly. clone() returns a shallow field copy in which the strings are shared.
 */
package app.model;

public class Song implements Cloneable {

    public long id;

    public String title;

    public String artist;

    public long albumId;

    public String albumName;

    public long artistId;

    public String genre;

    public int rating;

    public long dateAdded;

    public String path;

    public Song(long id, String title, String artist, long albumId, String albumName, long artistId, String genre, int rating, long dateAdded) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.albumId = albumId;
        this.albumName = albumName;
        this.artistId = artistId;
        this.genre = genre;
        this.rating = rating;
        this.dateAdded = dateAdded;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
