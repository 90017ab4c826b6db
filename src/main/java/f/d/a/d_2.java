/*
 * Horizontal alignment values, each mapped to a View text alignment by d() and to a Gravity for
 * list rows by c().
 */
package f.d.a;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.Gravity;
import android.view.View;

public enum d_2 {

    /**
     * Start alignment.
     *
     */
    START,

    /**
     * Center alignment.
     *
     */
    CENTER,

    /**
     * End alignment.
     *
     */
    END;

    /**
     * True on API 17 and above, where relative START and END gravity are used; older versions fall
     * back to LEFT and RIGHT.
     */
    public static final boolean f =
            Build.VERSION.SDK_INT >= 17;

    // text alignment for this value
    @TargetApi(17)
    public int d() {
        switch (this) {
            case END: return View.TEXT_ALIGNMENT_VIEW_END;
            // default sits with START, so any unlisted value maps to start alignment.
            default:
            case START: return View.TEXT_ALIGNMENT_VIEW_START;
            case CENTER: return View.TEXT_ALIGNMENT_CENTER;
        }
    }

    @SuppressLint("RtlHardcoded")
    public int c() { // gravity for list items
        switch (this) {
            default:
            case START:
                return f ? Gravity.START : Gravity.LEFT;
            case CENTER:
                return Gravity.CENTER_HORIZONTAL;
            case END:
                return f ? Gravity.END : Gravity.RIGHT;
        }
    }
}
