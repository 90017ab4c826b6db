package app.network;

import app.network.model.AlbumInfo;
import app.network.model.ArtistInfo;
import app.network.model.SearchResponse;

import m.b_2;
import m.t.k_2;
import m.t.p;
import m.t.t;

public interface LastFmService {

    /**
     * Ends in a slash, which LastFmClient requires of the base URL.
     */
    String LASTFM_BASE_URL = "http://ws.audioscrobbler.com/2.0/";
    String API_KEY = "YOUR_LASTFM_API_KEY";

    /**
     * The key and JSON format are fixed in the query; only artist comes from the caller.
     */
    @k_2("?method=artist.getinfo&api_key=" + API_KEY + "&format=json")
    b_2<ArtistInfo> getArtistInfo(@p("artist") String artist);

    @k_2("?method=album.getinfo&api_key=" + API_KEY + "&format=json")
    b_2<AlbumInfo> getAlbumInfo(@p("album") String album, @p("artist") String artist);

    /**
     * No fixed path: the full request URL is passed in each call.
     */
    @k_2
    b_2<SearchResponse> search(@t String url,
                               @p("term") String term,
                               @p("entity") String entity);
}
