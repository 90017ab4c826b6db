package app.network.model;

import java.util.List;

/**
 * Last.fm's artist.getinfo answer: the artist's images, smallest first.
 */
public class ArtistInfo {
    public Artist artist;

    public static class Artist {
        public List<AlbumInfo.Image> image;
    }
}
