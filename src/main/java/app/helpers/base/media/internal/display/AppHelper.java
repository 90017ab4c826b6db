package app.helpers.base.media.internal.display;

import android.view.View;

/**
 * Display helpers of the VideoView player's controls.
 */
public class AppHelper {

    /**
     * A time in milliseconds as "mm:ss", or "h:mm:ss" from an hour on.
     */
    public static String formatDuration(int ms) {
        // Any remainder under a second is dropped: 59999 gives "00:59", and 3725000 gives
        // "1:02:05".
        int seconds = ms / 1000;
        return seconds >= 3600 ? String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                : String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Fades the view in ("expand") or out ("colapse").
     */
    public static void animateView(View view, String mode) {
        // Any mode other than "expand" fades the view out.
        boolean expand = "expand".equals(mode);
        // The view is made visible before the fade, so a fade-in can be seen; a fade-out hides it
        // only at the end.
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(expand ? 1f : 0f).withEndAction(() -> view.setVisibility(expand ? View.VISIBLE : View.GONE));
    }
}
