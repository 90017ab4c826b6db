package app.music.player.core.util;

/**
 * A list adapter that names the section of each row for the fast scroller.
 */
public interface SectionTitleProvider {
    /**
     * Position is the adapter row; the title is what the fast scroller shows for that row.
     */
    String getSectionTitle(int position);
}
