package app.network.model;

/**
 * Has no fields, so parsing keeps no response data.
 */
public class ArtistInfo {
}
