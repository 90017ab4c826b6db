/*
 * Animator listener that returns the pull-down view to rest when an animation ends. It zeroes the
 * shared scroll offset, sets the image scale back to 1 and sets the container's bottom margin to
 * 0. Resetting scrollOffset matters because PullDownGestureListener adds each new scroll to it,
 * and without the reset the next pull would start from the old amount.
 */
package app.ui.gesture;

import android.animation.Animator;
import android.widget.RelativeLayout;

public class CollapseAnimatorListener implements Animator.AnimatorListener {

    public final PullDownGestureListener listener;

    public CollapseAnimatorListener(PullDownGestureListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.listener.scrollOffset = 0.0f;
        this.listener.imageView.setScaleX(1.0f);
        this.listener.imageView.setScaleY(1.0f);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.listener.container.getLayoutParams();
        layoutParams.bottomMargin = 0;
        this.listener.container.setLayoutParams(layoutParams);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
