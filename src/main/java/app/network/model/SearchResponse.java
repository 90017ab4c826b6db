package app.network.model;

import java.util.List;

import f.h.d.u.b_2;

/**
 * Response type of a search
 */

public class SearchResponse {

    /**
     * Each name maps the JSON key to the field; a missing key leaves null or zero.
     */
    @b_2("results")
    public List<SearchResult> results;

    public static class SearchResult {
        @b_2("trackName")
        public String trackName;

        @b_2("releaseDate")
        public String releaseDate;

        @b_2("artistName")
        public String artistName;

        @b_2("collectionName")
        public String collectionName;

        @b_2("trackNumber")
        public int trackNumber;

        @b_2("trackCount")
        public int trackCount;

        /**
         * The JSON key differs from the field name, so the annotation is needed.
         */
        @b_2("primaryGenreName")
        public String genreName;

        @b_2("artworkUrl100")
        public String artworkUrl;

    }

}
