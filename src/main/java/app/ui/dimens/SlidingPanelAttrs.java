/*
 * Pairs a 13-element int array with named index constants 0 to 12, so code can pick one array
 * element by name.
 */
package app.ui.dimens;

public final class SlidingPanelAttrs {
    /**
     * Each index must equal its element's position, so SlidingUpPanelLayout_umanoInitialState,
     * index 5, selects 2130969350; inserting an array element would shift every later index.
     */
    public static final int SlidingUpPanelLayout_umanoAnchorPoint = 0;
    public static final int SlidingUpPanelLayout_umanoClipPanel = 1;
    public static final int SlidingUpPanelLayout_umanoDragView = 2;
    public static final int SlidingUpPanelLayout_umanoFadeColor = 3;
    public static final int SlidingUpPanelLayout_umanoFlingVelocity = 4;
    public static final int SlidingUpPanelLayout_umanoInitialState = 5;
    public static final int SlidingUpPanelLayout_umanoOverlay = 6;
    public static final int SlidingUpPanelLayout_umanoPanelHeight = 7;
    public static final int SlidingUpPanelLayout_umanoParalaxOffset = 8;
    public static final int SlidingUpPanelLayout_umanoParallaxOffset = 9;
    public static final int SlidingUpPanelLayout_umanoScrollInterpolator = 10;
    public static final int SlidingUpPanelLayout_umanoScrollableView = 11;
    public static final int SlidingUpPanelLayout_umanoShadowHeight = 12;
    /**
     * The elements increase by exactly one, from 2130969345 to 2130969357.
     */
    public static final int[] SlidingUpPanelLayout = {
            2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969350,
            2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969356,
            2130969357
    };
}
