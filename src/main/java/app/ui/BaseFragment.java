/*
 * Calls the superclass first in onCreate, onDestroy and onSaveInstanceState, then calls
 * InitGuard.ensureInitialized and returns from its caught exception, so each override does no more
 * than its superclass step.
 */
package app.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.init.InitGuard;

public class BaseFragment extends Fragment {
    /**
     * When false, onDestroy returns before reaching the guard; either way it ends after
     * super.onDestroy.
     */
    public boolean enabled = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            InitGuard.ensureInitialized();
        } catch (Exception e) {
            return;
        }
        // Not reached: ensureInitialized always throws.
        throw null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (!enabled)
                return;
            InitGuard.ensureInitialized();
        } catch (Exception e) {
            return;
        }
        throw null;
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            InitGuard.ensureInitialized();
        } catch (Exception e) {
            return;
        }
        throw null;
    }
}
