/*
 * Starts a repeating decrease of the shared speed value when the slow-down button is long-pressed.
 * The handler, the task and the button are exposed as fields so that RepeatDecreaseTask can read
 * them and reschedule itself.
 */
package app.settings;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class RepeatDecreaseListener implements View.OnLongClickListener {

    public final ImageView button;
    public final SpeedChangeListener listener;
    public final TextView speedText;
    public final int[] speedHolder;
    public Handler handler;
    public Runnable task;

    public RepeatDecreaseListener(ImageView btnSlowed, final int[] speedHolder, final TextView speedTxtVw, SpeedChangeListener listener) {
        this.button = btnSlowed;
        this.speedHolder = speedHolder;
        this.speedText = speedTxtVw;
        this.listener = listener;

        // Handler() binds to the constructing thread's looper, so this listener must be created on
        // a thread that has one, such as the UI thread.
        handler = new Handler();
        task = new RepeatDecreaseTask(this);
    }

    @Override
    public boolean onLongClick(View view) {
        // A zero delay queues the first step to run at once; the task keeps itself going after
        // that.
        handler.postDelayed(task, 0);
        return true;
    }
}
