package app.video.core.player;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.video.player.FloatingService.videoBackgroundPlayerService;

/**
 * Drags the floating window within the screen; a touch that doesn't move shows or hides its
 * controls. tapPending[0] holds whether the touch is still a tap.
 */
public class PlayerTouchListener implements View.OnTouchListener {
    public final videoBackgroundPlayerService service;
    public final boolean[] tapPending;
    public int startX, startY;
    public float touchX, touchY;

    public PlayerTouchListener(videoBackgroundPlayerService service, boolean[] tapPending) {
        this.service = service;
        this.tapPending = tapPending;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                tapPending[0] = true;
                startX = service.params.x;
                startY = service.params.y;
                touchX = event.getRawX();
                touchY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (event.getRawX() - touchX);
                int dy = (int) (event.getRawY() - touchY);
                if (Math.abs(dx) + Math.abs(dy) > ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) {
                    tapPending[0] = false;
                }
                service.params.x = Math.max(0, Math.min(startX + dx, service.screenWidth - service.floatingView.getWidth()));
                service.params.y = Math.max(0, Math.min(startY + dy, service.screenHeight - service.floatingView.getHeight()));
                service.updateWindowLayout(service.params);
                break;
            case MotionEvent.ACTION_UP:
                if (tapPending[0]) {
                    service.showControls(!service.controlsVisible);
                }
                break;
        }
        return true;
    }
}
