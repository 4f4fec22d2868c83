/*
 * A grid layout manager that always reports a right-to-left layout, so columns are placed from the
 * right edge whatever the RecyclerView's own layout direction.
 */
package com.syvonix.app.Components;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

public class RTLGridLayoutManager extends GridLayoutManager {


    public RTLGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public RTLGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public RTLGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /**
     * This override is what forces the mirrored placement; the constructors only pass their
     * arguments through.
     */
    @Override
    protected boolean isLayoutRTL() { return true; }
}
