package com.View.customview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Layout manager whose overridden layout pass never lets an Exception escape to the caller.
 */
public class LinearLayout_WrapContent extends LinearLayoutManager {

    public LinearLayout_WrapContent(Context context) {
        // The context argument is unused; orientation 1 with no reverse layout goes to the base
        // class.
        super(1, false);
    }

    public LinearLayout_WrapContent(Context context, int orientation, boolean reverseLayout) {
        super(orientation, reverseLayout);
    }

    @Override
    public void c(RecyclerView.t recycler, RecyclerView.x state) {
        try {
            super.c(recycler, state);
        } catch (Exception ignored) {
            // Errors thrown by the base layout pass are swallowed
        }
    }

    @Override
    public boolean s() {
        return false;
    }
}
