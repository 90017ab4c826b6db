/*
 * A dialog with a fixed progress layout and style that holds its owner context weakly, so the
 * dialog does not keep that owner reachable. It appears only while that owner still exists and is
 * an activity; otherwise show() does nothing.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.galrito.xvideoplayer.musicplayer.R;

import java.lang.ref.WeakReference;

public class ProgressDialog2 extends Dialog {
    public WeakReference<Context> contextRef;

    public ProgressDialog2(Context owner) {
        super(owner, R.style.appProgressDialog);
        contextRef = new WeakReference<>(owner);
        setContentView(R.layout.app_progessbar_dailog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // Shows the dialog while its owner context is still held and is an activity.
    @Override
    public void show() {
        if (contextRef != null) {
            if (contextRef.get() != null) {
                if (contextRef.get() instanceof Activity) {
                    super.show();

                }
            }
        }

    }
}
