/*
 * Runs when posted: opens MainActivity from the splash screen held by the task.
 */
package app.ui2;

import android.content.Intent;

import com.galrito.xvideoplayer.musicplayer.AudioActivities.SplashScreen.SplashScreenTask;
import com.galrito.xvideoplayer.musicplayer.LauncherActivity.MainActivity;

public class SplashLaunchRunnable implements Runnable {

    public final SplashScreenTask splashTask;

    public SplashLaunchRunnable(SplashScreenTask task) {
        this.splashTask = task;
    }

    @Override
    public void run() {
        Intent mainIntent = new Intent(splashTask.splashScreen, MainActivity.class);
        splashTask.splashScreen.startActivity(mainIntent);
        // Finishing the splash screen takes it off the back stack, so Back does not return to it.
        splashTask.splashScreen.finish();
    }
}
