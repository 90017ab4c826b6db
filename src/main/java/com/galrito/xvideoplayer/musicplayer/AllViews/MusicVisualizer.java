/*
 * Animates three filled bars whose tops jump to random heights. The constructor starts
 * refreshRunnable, which reposts itself every 150 ms and invalidates the view, so each onDraw
 * picks new tops. onSizeChanged stores the size the bars are drawn against, and
 * onWindowVisibilityChanged restarts or stops the loop.
 */
package com.galrito.xvideoplayer.musicplayer.AllViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.galrito.xvideoplayer.musicplayer.R;

import java.util.Random;

public class MusicVisualizer extends View {
    public Paint paint;
    public Random random;
    public int height, width;

    public MusicVisualizer(Context context) {
        this(context, null);
    }

    public MusicVisualizer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        paint = new Paint();
        random = new Random();

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.white));

        removeCallbacks(refreshRunnable);
        post(refreshRunnable);
    }

    /**
     * The unit is COMPLEX_UNIT_PX, so applyDimension returns dp unchanged; the result is just dp
     * cast to int, e.g. 40 stays 40.
     */
    public final int dpToPixels(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, dp, displayMetrics);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division runs first, so width 100 puts the bars at x 20–40, 45–65 and 70–90.
        // Tops are random in [0, getHeight()/1.5) and bottoms are the stored height. A height
        // under 2 makes the bound 0, and nextInt throws.
        canvas.drawRect(dpToPixels(0 + width / 5 * 1), dpToPixels(random.nextInt((int) (getHeight() / 1.5f))), dpToPixels(0 + width / 5 * 2), dpToPixels(height), paint);
        canvas.drawRect(dpToPixels(5 + width / 5 * 2), dpToPixels(random.nextInt((int) (getHeight() / 1.5f))), dpToPixels(5 + width / 5 * 3), dpToPixels(height), paint);
        canvas.drawRect(dpToPixels(10 + width / 5 * 3), dpToPixels(random.nextInt((int) (getHeight() / 1.5f))), dpToPixels(10 + width / 5 * 4), dpToPixels(height), paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        height = dpToPixels(h);
        width = dpToPixels(w);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // Removing before posting keeps a single refresh chain. INVISIBLE matches neither branch,
        // so the loop keeps running until GONE.
        if (visibility == View.VISIBLE) {
            removeCallbacks(refreshRunnable);
            post(refreshRunnable);
        } else if (visibility == View.GONE) {
            removeCallbacks(refreshRunnable);
        }
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Rescheduling comes before invalidate, so the loop continues until the callback is
            // removed.
            postDelayed(this, 150);
            invalidate();
        }
    };
}
