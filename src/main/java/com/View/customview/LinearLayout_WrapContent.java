/*
 * Lays out RecyclerView items as a LinearLayoutManager, vertical by default, but catches every
 * exception thrown during the base layout pass and turns off predictive item animations.
 */
package com.View.customview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LinearLayout_WrapContent extends LinearLayoutManager {

    public LinearLayout_WrapContent(Context context) {
        // Vertical, with no reverse layout.
        super(context, RecyclerView.VERTICAL, false);
    }

    public LinearLayout_WrapContent(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception ignored) {
            // Errors thrown by the base layout pass are swallowed
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // False keeps RecyclerView from running the extra pre-layout pass that predictive item
        // animations rely on.
        return false;
    }
}
