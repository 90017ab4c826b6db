/*
 * Turns a vertical pull on a container into a zoom of an image plus a shift of the container.
 * Scroll deltas add up in scrollOffset; dampen maps that sum to a scale offset between 0 and 0.8,
 * and onScroll applies 1 plus that offset as the scale and 35 dp per unit as the top margin.
 * applyAnimationFrame applies the same mapping from an animator's value, and
 * CollapseAnimatorListener resets the offset when that animation ends. A new scroll cancels any
 * running animator.
 */
package app.ui.gesture;

import android.animation.ValueAnimator;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.music.player.core.util.AppUtils;

public class PullDownGestureListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * Starts true; only onScroll clears it, and nothing here sets it back.
     */
    public boolean firstScroll = true;

    public ImageView imageView;

    /**
     * Running sum of distanceY; unlike the value derived from it, the sum is not clamped.
     */
    public float scrollOffset;

    public View container;
    /**
     * Assigned from outside; it is cancelled at the start of each scroll so it does not fight the
     * finger.
     */
    public ValueAnimator animator;

    public PullDownGestureListener(View container, ImageView imageView) {
        this.imageView = imageView;
        this.container = container;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true claims the down event, so the detector goes on to report scrolls.
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (this.animator != null) {
            this.animator.cancel();
        }
        // The first scroll event is ignored
        if (this.firstScroll) {
            this.firstScroll = false;
            return false;
        }
        // distanceY is the previous Y minus the current Y, so pulling down makes the sum negative,
        // which dampen turns into a positive scale.
        this.scrollOffset += distanceY;
        float dampenedOffset = dampen(this.scrollOffset);
        this.imageView.setScaleX(1.0f + dampenedOffset);
        this.imageView.setScaleY(1.0f + dampenedOffset);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.container.getLayoutParams();
        // Example: a sum of -150 gives 0.5, so a scale of 1.5 and a margin of (int) 17.5 = 17 dp.
        layoutParams.topMargin = AppUtils.dpToPx((int) (35.0f * dampenedOffset));
        this.container.setLayoutParams(layoutParams);
        return false;
    }

    public void applyAnimationFrame(ValueAnimator valueAnimator) {
        this.imageView.setScaleX(((Float) valueAnimator.getAnimatedValue()).floatValue() + 1.0f);
        this.imageView.setScaleY(((Float) valueAnimator.getAnimatedValue()).floatValue() + 1.0f);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.container.getLayoutParams();
        // The animated value is already a scale offset rather than a scroll amount, so it does not
        // pass through dampen.
        layoutParams.topMargin = AppUtils.dpToPx((int) (((Float) valueAnimator.getAnimatedValue()).floatValue() * 35.0f));
        this.container.setLayoutParams(layoutParams);
    }

    // Maps the accumulated scroll to a scale offset clamped to [0, 0.8]
    public final float dampen(float scrollOffset) {
        float alpha = scrollOffset / -300.0f;
        // Because the raw sum is not clamped, a pull to -600 sits at 0.8, and pushing back up by
        // 100 only reaches -500, so the image stays at 0.8.
        if (alpha >= 0.8f) {
            return 0.8f;
        }
        if (alpha <= 0.0f) {
            return 0.0f;
        }
        return alpha;
    }
}
