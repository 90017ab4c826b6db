/*
 * A vertical fast-scroll overlay for a RecyclerView. Dragging the handle scrolls the list to the
 * matching item and shows that item's section title in a bubble, and scrolling the list moves the
 * handle in turn. After inflation the handle and line slide off to the right after one second; a
 * touch or a scroll slides them back, and release or idle schedules another slide-out. The height
 * stored in onSizeChanged is the track length used by both mappings. The handle's selected state
 * marks an active drag, so the scroll listener leaves the handle alone meanwhile.
 */
package com.galrito.xvideoplayer.musicplayer.AllViews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.galrito.xvideoplayer.musicplayer.R;

import app.music.player.core.util.SectionTitleProvider;

public class FastScroller extends LinearLayout {

    /**
     * Stays null until setRecyclerView is called; until then, drags move the handle and bubble but
     * not the list.
     */
    public RecyclerView recyclerView;
    public View handle;
    public TextView bubble;
    public View line;
    /**
     * Track length in pixels, set in onSizeChanged; zero before the first layout pass.
     */
    public int height;
    public final ScrollListener scrollListener = new ScrollListener();
    /**
     * The current bubble fade, kept so a new touch can cancel a running fade before starting
     * another.
     */
    public ObjectAnimator animator = null;

    public FastScroller(Context context) {
        super(context);
        initView(context);
    }

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FastScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        setOrientation(HORIZONTAL);
        setClipChildren(false);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.recyclerview_fastscroller, this, true);
        bubble = findViewById(R.id.fastscroller_bubble);
        handle = findViewById(R.id.fastscroller_handle);
        line = findViewById(R.id.view_line);
        // The delayed slide-out reads handle.getWidth() only when it runs, after layout, so the
        // handle moves one full width plus 50 px past its resting place.
        new Handler().postDelayed(() -> {
            handle.animate().translationX(handle.getWidth() + 50)
                .setInterpolator(new DecelerateInterpolator(2)).start();
            line.animate().translationX(handle.getWidth() + 50)
            .setInterpolator(new DecelerateInterpolator(2)).start();
        },1000);
        // The bubble starts invisible, which the first ACTION_DOWN treats as the cue to fade it
        // in.
        bubble.setVisibility(INVISIBLE);

    }

        /**
         * Resets the slide-out translation so both views slide back into their laid-out position.
         */
        public final void showHandles() {
        handle.animate().translationX(0)
                .setInterpolator(new DecelerateInterpolator(2));
        line.animate().translationX(0)
                .setInterpolator(new DecelerateInterpolator(2));

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                // Touches left of the handle's x are not consumed, so they go on to views
                // underneath.
                if (x < handle.getX())
                    return false;
                if (animator != null) {
                    animator.cancel();
                }
                if (bubble.getVisibility() == INVISIBLE)
                {
                    bubble.setVisibility(VISIBLE);
                    showHandles();
                    if (animator != null) {
                        animator.cancel();
                    }
                    // The new fade is stored in the same field, so a later release cancels it
                    // before fading out.
                    animator = ObjectAnimator.ofFloat(bubble, "alpha", 0f, 1f).setDuration(1000);
                    animator.start();
                }
                handle.setSelected(true);
                float y = event.getY();
                // The handle must be moved first, because setRecyclerViewPosition reads the
                // handle's new y to detect the top and bottom ends.
                setBubbleAndHandlePosition(y);
                setRecyclerViewPosition(y);
                return true;
            case MotionEvent.ACTION_MOVE:
                y = event.getY();
                setBubbleAndHandlePosition(y);
                setRecyclerViewPosition(y);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handle.setSelected(false);
                if (animator != null) {
                    animator.cancel();
                }
                // On release, fade the bubble out and hide it, so the next touch fades it in. The
                // handle slide-away is scheduled only once the fade has fully ended, not when a
                // touch cancels it.
                animator = ObjectAnimator.ofFloat(bubble, "alpha", 1f, 0f).setDuration(1000);
                animator.addListener(new AnimatorListenerAdapter() {
                    public boolean cancelled;

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        cancelled = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        bubble.setVisibility(INVISIBLE);
                        if (!cancelled) {
                            scheduleHandleHide();
                        }
                    }
                });
                animator.start();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void setRecyclerViewPosition(float y) {
        if (recyclerView != null) {
            int itemCount = recyclerView.getAdapter().getItemCount();
            float proportion;
            // Pinning to the ends makes a handle clamped at the top or bottom reach the first or
            // last item exactly. The 5 px slack lets a handle that stops just short of the bottom
            // still count as the end.
            if (handle.getY() == (float) 0) {
                proportion = (float) 0;
            } else if (handle.getY() + handle.getHeight() >= height - 5) {
                proportion = (float) 1;
            } else {
                proportion = y / (float) height;
            }
            // Example: height 1000, y 250 and 40 items give proportion 0.25, so the target is item
            // 10. The clamp keeps proportion 1 at index 39 instead of 40.
            int targetPos = clamp(0, itemCount - 1, (int) (proportion * (float) itemCount));
            if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager){
                ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(targetPos, 0);

            }else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager){
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(targetPos, 0);

            }
            // The adapter must implement SectionTitleProvider, or this cast throws
            // ClassCastException.
            SectionTitleProvider sectionTitleProvider = (SectionTitleProvider) (recyclerView.getAdapter());
            String bubbleText = sectionTitleProvider.getSectionTitle(targetPos);
            bubble.setText(bubbleText);
        }

    }

    private void setBubbleAndHandlePosition(float y) {
        int bubbleHeight = bubble.getHeight();
        int handleHeight = handle.getHeight();
        // The handle is centred on the finger. Example: height 1000, handle 40, y 10 gives -10,
        // which the clamp raises to 0.
        handle.setY(clamp(0, height - handleHeight, (int) (y - handleHeight / 2)));
        // The bubble's bottom edge sits at the finger. It is kept at least half a handle above the
        // bottom of the track.
        bubble.setY(clamp(0, height - bubbleHeight - handleHeight / 2, (int) (y - bubbleHeight)));
    }

    /**
     * Takes min and max before the value, and returns min when n is below it and max when n is
     * above it.
     */
    public final int clamp(int min, int max, int n) {
        return Math.min(Math.max(min, n), max);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The listener is only added here and never removed, so each call adds another copy of the
        // same listener.
        recyclerView.addOnScrollListener(scrollListener);
    }

    public class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            // While the user drags the handle, the drag alone positions the handle.
            if (handle.isSelected())
                return;
            int verticalScrollOffset = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0));
            int verticalScrollRange = recyclerView.getChildCount();
            // The position just past the last attached child, compared with itemCount to detect
            // that the list end is on screen.
            int height = verticalScrollOffset + verticalScrollRange;
            int itemCount = recyclerView.getAdapter().getItemCount();
            // Map the first visible item to an item position, then to a fraction of the list
            int position;
            if (verticalScrollOffset == 0) {
                position = 0;
            } else if (height == itemCount) {
                position = itemCount;
            } else {
                // Example: first visible item 10, 10 children and 50 items give 10 / 40 * 50 =
                // 12.5, truncated to 12, so the proportion is 0.24.
                position = (int) (verticalScrollOffset / ((float) itemCount - verticalScrollRange) * (float) itemCount);
            }
            float proportion = (float) position / itemCount;
            setBubbleAndHandlePosition(FastScroller.this.height * proportion);
        }

        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // An idle list hides the handle a second later, and any other state brings it back
                // at once.
                scheduleHandleHide();
            } else {
                showScroller();
            }
        }

    }

    private void scheduleHandleHide() {
        // Each call posts its own delayed slide-out, so later calls do not cancel earlier ones,
        // and each pending slide-out still runs.
        new Handler().postDelayed(() -> {
            handle.animate().translationX(handle.getWidth() + 50)
                    .setInterpolator(new DecelerateInterpolator(2)).start();
            line.animate().translationX(handle.getWidth() + 50)
                    .setInterpolator(new DecelerateInterpolator(2)).start();
        },1000);
    }

    private void showScroller() {
        showHandles();
    }

}
