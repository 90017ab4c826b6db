/*
 * Kind of media loaded; for a single video, skip-back restarts it.
 */
package app.player.service;

public enum MediaType {
    YOUTUBE_MEDIA_NONE,
    YOUTUBE_MEDIA_TYPE_VIDEO,
    YOUTUBE_MEDIA_TYPE_PLAYLIST
}
