/*
 * Reacts to each text change in an input by updating the positive button and reporting the length
 * to c.
 */
package f.d.a;

import android.text.Editable;
import android.text.TextWatcher;

public class f_2 implements TextWatcher {

    public final g_2 c;

    public f_2(g_2 dialog) {
        c = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int length = s.toString().length();
        boolean isDisabled = false;
        // Unless o0 is set, empty text disables the positive button: length 0 gives isDisabled
        // true.
        if (!c.e_4.o0) {
            isDisabled = length == 0;
            c.a(b_2.POSITIVE).setEnabled(!isDisabled);
        }
        c.a(length, isDisabled);
        // When q0 is set, each change is also passed to n0 with the current text.
        if (c.e_4.q0) {
            c.e_4.n0.a(c, s);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
