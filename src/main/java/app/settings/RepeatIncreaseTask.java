/*
 * The repeating step behind a long-press on the speed-up button: each run raises the shared speed
 * by 10 and reschedules itself until the button is released.
 */
package app.settings;

public class RepeatIncreaseTask implements Runnable {
    public final RepeatIncreaseListener owner;

    public RepeatIncreaseTask(RepeatIncreaseListener owner) {
        this.owner = owner;
    }

    // Repeats every 100 ms while the button stays pressed.
    @Override
    public void run() {
        // Removing pending callbacks first keeps at most one queued run.
        owner.handler.removeCallbacks(owner.task);

        if(owner.button.isPressed()) {
            if (owner.speedHolder[0] < 400) {
                int speed = owner.speedHolder[0];
                speed += 10;
                owner.speedText.setText("" + speed);
                owner.listener.onSpeedChanged(speed);
                owner.speedHolder[0] = speed;
            }

            // Repeats only while pressed; once released, the chain ends because nothing is queued
            // again.
            owner.handler.postDelayed(owner.task, 100);
        }

    }
}
