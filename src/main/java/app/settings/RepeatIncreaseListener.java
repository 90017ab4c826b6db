/*
 * Starts a repeating increase of the shared speed value when the speed-up button is long-pressed.
 * It exposes its handler, task, button and shared holder as fields so that RepeatIncreaseTask can
 * read them and reschedule itself.
 */
package app.settings;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class RepeatIncreaseListener implements View.OnLongClickListener {

    public final ImageView button;
    public final SpeedChangeListener listener;
    public final int speed;
    public final int[] speedHolder;
    public final TextView speedText;
    public Handler handler;
    public Runnable task;

    public RepeatIncreaseListener(ImageView btnSpeedUp, int speed, final int[] speedHolder, final TextView speedTxtVw, SpeedChangeListener listener) {
        this.button = btnSpeedUp;
        this.speed = speed;
        this.speedHolder = speedHolder;
        this.speedText = speedTxtVw;
        this.listener = listener;

        // Handler() uses the current thread's looper, so construction has to happen on a looper
        // thread such as the UI thread.
        handler = new Handler();
        task = new RepeatIncreaseTask(this);
    }

    @Override
    public boolean onLongClick(View view) {
        // Queues the first step at once; returning true consumes the long press so a normal click
        // does not follow.
        handler.postDelayed(task, 0);
        return true;
    }
}
