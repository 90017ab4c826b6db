package app.video.core.player;

import android.view.ViewTreeObserver;

import com.video.player.FloatingService.videoBackgroundPlayerService;

/**
 * Once the floating window is first laid out, keeps its normal size for the resize button and the
 * screen-rotation fit.
 */
public class PlayerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final videoBackgroundPlayerService service;

    public PlayerLayoutListener(videoBackgroundPlayerService service) {
        this.service = service;
    }

    @Override
    public void onGlobalLayout() {
        service.floatingView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        service.normalWidth = PlayerController.playerView.getMeasuredWidth();
        service.normalHeight = PlayerController.playerView.getMeasuredHeight();
        service.savedWidth = service.floatingView.getMeasuredWidth();
        service.savedHeight = service.floatingView.getMeasuredHeight();
    }
}
