/*
 * Two fixed int constants whose values fall inside DrawableResources' range but match none of its
 * entries.
 */
package app.ui.dimens;

public final class ShadowDimens {
    public static final int above_shadow = 2131230813;
    public static final int below_shadow = 2131230833;
}
