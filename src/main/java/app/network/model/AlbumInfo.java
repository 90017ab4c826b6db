package app.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Last.fm's album.getinfo answer: the album's images, smallest first.
 */
public class AlbumInfo {
    public Album album;

    public static class Album {
        public List<Image> image;
    }

    public static class Image {
        @SerializedName("#text")
        public String url;
    }
}
