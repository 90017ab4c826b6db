/*
 * Unlocks the player on click by showing an unlocked toast, hiding the lock holder and re-enabling
 * the gesture area.
 */
package app.player.listeners;

import android.view.View;

import app.toast.ToastUtils;
import com.galrito.xvideoplayer.musicplayer.R;
import com.video.player.controller.VideoMediaPlayerControllerM;

/**
 * Handler for unlocking the video player after it was locked.
 */
public class UnlockClickListener implements View.OnClickListener {
    public final VideoMediaPlayerControllerM controller;

    public UnlockClickListener(VideoMediaPlayerControllerM controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        ToastUtils.normal(controller.getContext(), controller.getContext().getResources().getString(R.string.unlocked)).show();
        controller.findViewById(R.id.lockholder).setVisibility(View.GONE);

        // Reverses the three flags that LockClickListener turned off; no toggleControls call is
        // made here.
        if (controller.gestureArea != null) {
            controller.gestureArea.setEnabled(true);
            controller.gestureArea.setFocusable(true);
            controller.gestureArea.setClickable(true);
        }
    }
}
