/*
 * A SeekBar turned a quarter turn so it runs vertically: onMeasure swaps the two sizes and onDraw
 * rotates the canvas, while the progress logic stays the SeekBar's own.
 */
package app.widget;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {
    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // With a null receiver the call registers nothing and only returns the filter's last
        // sticky broadcast, if any.
        getContext().registerReceiver(null, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));
    }

    @Override
    public void onDetachedFromWindow() {
        // The null receiver above registered nothing, so there is nothing to unregister.
        super.onDetachedFromWindow();
    }

    // Rotate the canvas so the bar is drawn vertically.
    @Override
    public void onDraw(Canvas canvas) {
        canvas.rotate(-90.0F);
        // The translate runs in rotated coordinates: a bar point (x, y) lands at (y, height - x),
        // so x = 0, the bar's start, is at the bottom and progress rises upward.
        canvas.translate(-((float) getHeight()), 0.0F);
        super.onDraw(canvas);
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(VerticalSeekBar.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(VerticalSeekBar.class.getName());
    }

    // Width and height are swapped because the bar is drawn rotated.
    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // Swapping the measured sizes back gives a view as wide as the bar is thick and as tall as
        // the bar is long.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }
}
