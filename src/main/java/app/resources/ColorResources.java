/*
 * Declares fixed int constants named after colors, one per field, with no methods or other state.
 * Each is a static final field set from a literal, so javac copies the value into every class that
 * reads it, and a changed value takes effect there only after those classes are recompiled. The
 * fields are listed in name order, and their values rise strictly in that same order.
 */
package app.resources;

/**
 * Final and without instance fields, so it serves only as a holder for its static constants.
 */
public final class ColorResources {
    /**
     * Dark and light variants sit in adjacent pairs whose values differ by one, dark first, as
     * 2131099791 and 2131099792 show here.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099791;
    public static final int abc_background_cache_hint_selector_material_light = 2131099792;
    /**
     * No field here fills the gaps between neighbouring values, such as the one from 2131099792 to
     * 2131099795.
     */
    public static final int abc_color_highlight_material = 2131099795;
    public static final int abc_input_method_navigation_guard = 2131099798;
    public static final int abc_primary_text_disable_only_material_dark = 2131099799;
    public static final int abc_primary_text_disable_only_material_light = 2131099800;
    public static final int abc_primary_text_material_dark = 2131099801;
    public static final int abc_primary_text_material_light = 2131099802;
    public static final int abc_search_url_text = 2131099803;
    public static final int abc_search_url_text_normal = 2131099804;
    public static final int abc_search_url_text_pressed = 2131099805;
    public static final int abc_search_url_text_selected = 2131099806;
    public static final int abc_secondary_text_material_dark = 2131099807;
    public static final int abc_secondary_text_material_light = 2131099808;
    public static final int accent_material_dark = 2131099816;
    public static final int accent_material_light = 2131099817;
    public static final int background_floating_material_dark = 2131099826;
    public static final int background_floating_material_light = 2131099827;
    public static final int background_material_dark = 2131099828;
    public static final int background_material_light = 2131099829;
    public static final int bright_foreground_disabled_material_dark = 2131099857;
    public static final int bright_foreground_disabled_material_light = 2131099858;
    public static final int bright_foreground_inverse_material_dark = 2131099859;
    public static final int bright_foreground_inverse_material_light = 2131099860;
    public static final int bright_foreground_material_dark = 2131099861;
    public static final int bright_foreground_material_light = 2131099862;
    public static final int button_material_dark = 2131099868;
    public static final int button_material_light = 2131099869;

    /**
     * The blank lines around this entry and progress_gray do not break the ordering: both still
     * sort by name and by value among their neighbours.
     */
    public static final int default_blue_light = 2131099907;

    public static final int dim_foreground_disabled_material_dark = 2131099945;
    public static final int dim_foreground_disabled_material_light = 2131099946;
    public static final int dim_foreground_material_dark = 2131099947;
    public static final int dim_foreground_material_light = 2131099948;
    public static final int foreground_material_dark = 2131099968;
    public static final int foreground_material_light = 2131099969;
    public static final int highlighted_text_material_dark = 2131100002;
    public static final int highlighted_text_material_light = 2131100003;
    /**
     * These five values run consecutively from 2131100035 to 2131100039 across both name groups.
     */
    public static final int material_blue_grey_800 = 2131100035;
    public static final int material_blue_grey_900 = 2131100036;
    public static final int material_blue_grey_950 = 2131100037;
    public static final int material_deep_teal_200 = 2131100038;
    public static final int material_deep_teal_500 = 2131100039;
    /**
     * Sorting is by character, not by number, so material_grey_50 follows material_grey_300, and
     * its value, 2131100067, is higher.
     */
    public static final int material_grey_100 = 2131100065;
    public static final int material_grey_300 = 2131100066;
    public static final int material_grey_50 = 2131100067;
    public static final int material_grey_600 = 2131100068;
    public static final int material_grey_800 = 2131100069;
    public static final int material_grey_850 = 2131100070;
    public static final int material_grey_900 = 2131100071;
    /**
     * Values 2131100236 through 2131100245 run without gaps across the primary and progress
     * entries.
     */
    public static final int primary_dark_material_dark = 2131100236;
    public static final int primary_dark_material_light = 2131100237;
    public static final int primary_material_dark = 2131100238;
    public static final int primary_material_light = 2131100239;
    public static final int primary_text_default_material_dark = 2131100240;
    public static final int primary_text_default_material_light = 2131100241;
    public static final int primary_text_disabled_material_dark = 2131100242;
    public static final int primary_text_disabled_material_light = 2131100243;

    /**
     * progress_gray and progress_gray_dark also differ by one, with the plain name first.
     */
    public static final int progress_gray = 2131100244;

    public static final int progress_gray_dark = 2131100245;
    public static final int ripple_material_dark = 2131100261;
    public static final int ripple_material_light = 2131100262;
    public static final int secondary_text_default_material_dark = 2131100264;
    public static final int secondary_text_default_material_light = 2131100265;
    public static final int secondary_text_disabled_material_dark = 2131100266;
    public static final int secondary_text_disabled_material_light = 2131100267;
    public static final int switch_thumb_disabled_material_dark = 2131100303;
    public static final int switch_thumb_disabled_material_light = 2131100304;
    public static final int switch_thumb_material_dark = 2131100305;
    public static final int switch_thumb_material_light = 2131100306;
    public static final int switch_thumb_normal_material_dark = 2131100307;
    /**
     * The largest value, 2131100308, is below Integer.MAX_VALUE of 2147483647, so every constant
     * here is positive.
     */
    public static final int switch_thumb_normal_material_light = 2131100308;
}
