/*
 * Applies the chosen language, then routes lifecycle calls through InitGuard.ensureInitialized,
 * whose exception each override catches in order to run its real work. In onCreate the catch path
 * makes the status and navigation bars transparent for gradient themes or night mode. In
 * onSaveInstanceState it stores a null fragment entry before the superclass saves.
 */
package app.ui;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.init.InitGuard;

public class BaseActivity extends androidx.appcompat.app.AppCompatActivity {
    public FrameLayout root;

    public void onCreate(Bundle savedInstanceState) {
        // Passing null instead of savedInstanceState means the superclass restores no saved state,
        // fragments included, when the activity is recreated.
        super.onCreate(null);
        AppUtils.applyLanguage(this);

        try {
            InitGuard.ensureInitialized();
        } catch (Exception e) {
            // The API check is needed because setStatusBarColor and setNavigationBarColor exist
            // only from Lollipop on.
            if ((AppUtils.isGradientTheme(this) || AppUtils.isNightMode(getApplicationContext())) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window w = getWindow();
                // Without this flag the window does not draw the bar backgrounds, so the colours
                // set below would have no effect.
                w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                w.setStatusBarColor(Color.TRANSPARENT);
                w.setNavigationBarColor(Color.TRANSPARENT);
            }
            return;
        }
        // Not reached: ensureInitialized always throws.
        throw null;
    }

    @TargetApi(14)
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    public void onLowMemory() {
        super.onLowMemory();
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    public void onDestroy() {
        super.onDestroy();
        AppUtils.applyLanguage(this);
        try {
            InitGuard.ensureInitialized();
        } catch (Exception e) {
            return;
        }
        throw null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Puts a null value under this key before the superclass writes its own state into the
        // same bundle.
        outState.putSerializable("android:support:fragments", null);
        try {
            InitGuard.ensureInitialized();
        } catch (Exception e) {
            // The superclass save happens only in this catch block, which ensureInitialized always
            // reaches.
            super.onSaveInstanceState(outState);
            return;
        }
        throw null;
    }
}
