/*
 * Runs once after the next layout of the view c.j. In SINGLE or MULTI mode it then focuses c.j and
 * passes the lowest checked index to c.e_4.X.h.
 */
package f.d.a;

import android.view.ViewTreeObserver;

import java.util.Collections;

public class e_2 implements ViewTreeObserver.OnGlobalLayoutListener {

    public final g_2 c;

    public e_2(g_2 dialog) {
        c = dialog;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so that later layouts do not repeat this work.
        c.j.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (c.u == g_2.h_2.SINGLE || c.u == g_2.h_2.MULTI) {
            int selectedIndex;
            if (c.u == g_2.h_2.SINGLE) {
                selectedIndex = c.e_4.N;
                // A negative N matches no row index, so the method stops.
                if (selectedIndex < 0) {
                    return;
                }
            } else {
                if (c.v == null || c.v.size() == 0) {
                    return;
                }
                // Sorts c.v in place, so that list stays in ascending order afterward; its
                // smallest index is used.
                Collections.sort(c.v);
                selectedIndex = c.v.get(0);
            }

            final int position = selectedIndex;
            // scroll to the first selected item once the list is laid out
            c.j.post(new Runnable() {
                @Override
                public void run() {
                    c.j.requestFocus();
                    c.e_4.X.h(position);

                }
            });
        }
    }
}
