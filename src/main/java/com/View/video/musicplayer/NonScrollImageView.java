/*
 * An ImageView whose requestRectangleOnScreen returns false without calling its parents, so no
 * enclosing scrolling container is asked to scroll it into view.
 */
package com.View.video.musicplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class NonScrollImageView extends ImageView {
    public NonScrollImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean requestRectangleOnScreen(Rect rectangle, boolean immediate) {
        return false;
    }
}
