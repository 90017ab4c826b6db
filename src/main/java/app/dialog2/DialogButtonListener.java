package app.dialog2;

import f.d.a.b_2;
import f.d.a.g_2;

/**
 * Receives button presses and ignores all of them, whichever button was pressed.
 */
public final class DialogButtonListener implements g_2.i_2 {

    @Override
    public void a(g_2 dialog, b_2 which) {
        // no action for any button
    }

}
