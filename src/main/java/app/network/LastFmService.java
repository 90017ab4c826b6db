/*
 * Retrofit endpoints for Last.fm artist and album lookups plus a track search; the first two
 * resolve against the client's base URL, while search is given a full URL instead.
 */
package app.network;

import app.network.model.AlbumInfo;
import app.network.model.ArtistInfo;
import app.network.model.SearchResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface LastFmService {

    String LASTFM_BASE_URL = "http://ws.audioscrobbler.com/2.0/";
    String ITUNES_SEARCH_URL = "http://itunes.apple.com/search?";
    String API_KEY = "YOUR_LASTFM_API_KEY";

    /**
     * The path starts with a query string, so it keeps the base URL's path, and artist is appended
     * as one more parameter.
     */
    @GET("?method=artist.getinfo&api_key=" + API_KEY + "&format=json")
    Call<ArtistInfo> getArtistInfo(@Query("artist") String artist);

    @GET("?method=album.getinfo&api_key=" + API_KEY + "&format=json")
    Call<AlbumInfo> getAlbumInfo(@Query("album") String album, @Query("artist") String artist);

    @GET
    Call<SearchResponse> search(@Url String url,
                               @Query("term") String term,
                               @Query("entity") String entity);
}
