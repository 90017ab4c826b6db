/*
 * Locks the player on click: shows the lock holder view, toggles the controls, disables the
 * gesture area and shows a locked toast.
 */
package app.player.listeners;

import android.view.View;

import app.toast.ToastUtils;
import com.galrito.xvideoplayer.musicplayer.R;
import com.video.player.controller.VideoMediaPlayerControllerM;

/**
 * Listener for locking the video player controls.
 */
public class LockClickListener implements View.OnClickListener {
    public final VideoMediaPlayerControllerM controller;

    public LockClickListener(VideoMediaPlayerControllerM controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.findViewById(R.id.lockholder).setVisibility(View.VISIBLE);
        // With a gesture area present, toggleControls runs twice in all; without one it runs only
        // once.
        controller.toggleControls();

        if (controller.gestureArea != null) {
            controller.toggleControls();
            // UnlockClickListener sets these three flags back to true.
            controller.gestureArea.setEnabled(false);
            controller.gestureArea.setFocusable(false);
            controller.gestureArea.setClickable(false);
        }
        ToastUtils.normal(controller.getContext(), controller.getContext().getResources().getString(R.string.locked)).show();
    }
}
