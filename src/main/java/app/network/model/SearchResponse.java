/*
 * Gson target for a track search answer: each key named in SerializedName fills its field, and
 * keys the JSON lacks leave fields at their defaults.
 */
package app.network.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Response type of a search
 */

public class SearchResponse {

    @SerializedName("results")
    public List<SearchResult> results;

    public static class SearchResult {
        @SerializedName("trackName")
        public String trackName;

        @SerializedName("releaseDate")
        public String releaseDate;

        @SerializedName("artistName")
        public String artistName;

        @SerializedName("collectionName")
        public String collectionName;

        /**
         * The int fields stay 0 when their key is missing, so a 0 cannot be told apart from an
         * absent value.
         */
        @SerializedName("trackNumber")
        public int trackNumber;

        @SerializedName("trackCount")
        public int trackCount;

        @SerializedName("primaryGenreName")
        public String genreName;

        @SerializedName("artworkUrl100")
        public String artworkUrl;

        @SerializedName("discNumber")
        public int discNumber;

    }

}
