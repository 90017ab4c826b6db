/*
 * Empty marker interface; SubtitleSearchListener implements it so that click handlers can hold it.
 */
package app.subtitle;

public interface SearchTarget {
}
