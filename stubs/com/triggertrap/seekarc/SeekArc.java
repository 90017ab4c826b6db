/*
 * Stand-in for the SeekArc library (not served): a knob that draws its progress, 0 to 1000, as an
 * arc over a 280 degree sweep and takes it from the angle of a touch.
 */
package com.triggertrap.seekarc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws a grey track and a teal progress arc and takes progress from touch angles, but it ignores
 * any SeekArc XML attributes, so the maximum, angles, colours and stroke width stay fixed here,
 * unlike the SeekArc library, which reads them from its styled attributes.
 */
public class SeekArc extends View {
    private static final int MAX = 1000;
    private static final float START_ANGLE = 130;
    private static final float SWEEP_ANGLE = 280;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;
    private OnSeekArcChangeListener listener;

    public interface OnSeekArcChangeListener {
        void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekArc seekArc);

        void onStopTrackingTouch(SeekArc seekArc);
    }

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        update(progress, false);
    }

    private void update(int value, boolean fromUser) {
        progress = Math.max(0, Math.min(MAX, value));
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, progress, fromUser);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        RectF oval = new RectF(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, paint);
        paint.setColor(Color.rgb(0, 150, 136));
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE * progress / MAX, false, paint);
    }

    /**
     * A touch sets the progress from its angle around the centre; touches in the gap at the
     * bottom leave it as it was.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            listener.onStartTrackingTouch(this);
        }
        float angle = (float) Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
        angle = (angle - START_ANGLE + 720) % 360;
        if (angle <= SWEEP_ANGLE) {
            update(Math.round(angle / SWEEP_ANGLE * MAX), true);
        }
        if (listener != null && event.getAction() == MotionEvent.ACTION_UP) {
            listener.onStopTrackingTouch(this);
        }
        return true;
    }
}
