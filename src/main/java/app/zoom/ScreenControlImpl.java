package app.zoom;

import androidx.fragment.app.Fragment;

import app.settings.BrightnessChangeListener;

/**
 * Fragment that serves as both the screen-control contract and a receiver of brightness change
 * callbacks.
 */
public class ScreenControlImpl extends Fragment implements ScreenControl, BrightnessChangeListener {

}
