/*
 * The repeating step behind a long-press on the slow-down button: each run lowers the shared speed
 * by 10 and reschedules itself until the button is released.
 */
package app.settings;

public class RepeatDecreaseTask implements Runnable {
    public final RepeatDecreaseListener owner;

    public RepeatDecreaseTask(RepeatDecreaseListener owner) {
        this.owner = owner;
    }

    // Repeats every 100 ms while the button stays pressed.
    @Override
    public void run() {
        // Any pending copy is removed before rescheduling, so only one run is ever queued.
        owner.handler.removeCallbacks(owner.task);

        if(owner.button.isPressed()) {
            if (owner.speedHolder[0] > 0) {
                int speed = owner.speedHolder[0];
                speed -= 10;
                owner.speedText.setText("" + speed);
                owner.listener.onSpeedChanged(speed);
                owner.speedHolder[0] = speed;
            }

            // A new run is queued only while the button stays pressed; after release, the next run
            // finds it unpressed and the repeat stops.
            owner.handler.postDelayed(owner.task, 100);
        }

    }
}
