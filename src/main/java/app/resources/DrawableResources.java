/*
 * Declares fixed int constants named after drawables, with no methods or state. As static finals
 * set from literals, their values are copied by javac into any class that uses them, so changes
 * need those classes rebuilt. Entries are in name order, and their values rise strictly along it.
 */
package app.resources;

/**
 * A final holder class without instance fields or methods.
 */
public final class DrawableResources {
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
    public static final int abc_action_bar_item_background_material = 2131230728;
    public static final int abc_btn_borderless_material = 2131230729;
    /**
     * A gap of one follows: 2131230730 is followed by 2131230732, so no entry holds 2131230731.
     */
    public static final int abc_btn_check_material = 2131230730;
    /**
     * Suffixes such as _000 and _015 sort as text; this pair takes the consecutive values
     * 2131230732 and 2131230733.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;
    public static final int abc_btn_colored_material = 2131230734;
    public static final int abc_btn_default_mtrl_shape = 2131230735;
    public static final int abc_btn_radio_material = 2131230736;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;
    public static final int abc_cab_background_internal_bg = 2131230742;
    public static final int abc_cab_background_top_material = 2131230743;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230744;
    public static final int abc_control_background_material = 2131230745;
    public static final int abc_edit_text_material = 2131230747;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;
    /**
     * Holo dark and light variants pair up with the dark one first and one lower, as in 2131230767
     * and 2131230768.
     */
    public static final int abc_item_background_holo_dark = 2131230767;
    public static final int abc_item_background_holo_light = 2131230768;
    /**
     * Within the list_ group, the values run unbroken from 2131230770 to 2131230780.
     */
    public static final int abc_list_divider_mtrl_alpha = 2131230770;
    public static final int abc_list_focused_holo = 2131230771;
    public static final int abc_list_longpressed_holo = 2131230772;
    public static final int abc_list_pressed_holo_dark = 2131230773;
    public static final int abc_list_pressed_holo_light = 2131230774;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230775;
    public static final int abc_list_selector_background_transition_holo_light = 2131230776;
    public static final int abc_list_selector_disabled_holo_dark = 2131230777;
    public static final int abc_list_selector_disabled_holo_light = 2131230778;
    public static final int abc_list_selector_holo_dark = 2131230779;
    public static final int abc_list_selector_holo_light = 2131230780;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230781;
    public static final int abc_popup_background_mtrl_mult = 2131230782;
    /**
     * From 2131230786 through 2131230791 the values run unbroken, followed by a gap at 2131230792.
     */
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230786;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230787;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230788;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230789;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230790;
    public static final int abc_seekbar_thumb_material = 2131230791;
    public static final int abc_seekbar_track_material = 2131230793;
    public static final int abc_spinner_mtrl_am_alpha = 2131230794;
    public static final int abc_spinner_textfield_background_material = 2131230795;
    public static final int abc_switch_thumb_material = 2131230796;
    public static final int abc_switch_track_mtrl_alpha = 2131230797;
    /**
     * abc_tab_indicator_material sorts before abc_tab_indicator_mtrl_alpha because their names
     * first differ at a versus t.
     */
    public static final int abc_tab_indicator_material = 2131230798;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230799;
    /**
     * Underscore sorts before letters, so abc_text_cursor_material precedes the abc_textfield
     * entries; its value, 2131230800, is also lower than 2131230807.
     */
    public static final int abc_text_cursor_material = 2131230800;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230807;
    public static final int abc_textfield_default_mtrl_alpha = 2131230808;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230809;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230810;
    public static final int abc_textfield_search_material = 2131230811;
    /**
     * After the abc_ block, the values jump from 2131230811 to 2131230999.
     */
    public static final int ic_launcher = 2131230999;
    public static final int notification_template_icon_bg = 2131231081;
    /**
     * The four scrubber_control entries run consecutively from 2131231121 to 2131231124.
     */
    public static final int scrubber_control_disabled_holo = 2131231121;
    public static final int scrubber_control_focused_holo = 2131231122;
    public static final int scrubber_control_normal_holo = 2131231123;
    public static final int scrubber_control_pressed_holo = 2131231124;

    /**
     * The largest value, 2131231126, still fits below Integer.MAX_VALUE, which is 2147483647.
     */
    public static final int seek_arc_control_selector = 2131231126;
}
