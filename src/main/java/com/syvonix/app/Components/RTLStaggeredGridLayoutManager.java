/*
 * Arranges items as a LinearLayoutManager list, not a staggered grid, and forces the layout
 * direction to right-to-left.
 */
package com.syvonix.app.Components;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

public class RTLStaggeredGridLayoutManager extends LinearLayoutManager{


    public RTLStaggeredGridLayoutManager(Context context) {
        super(context);
    }

    public RTLStaggeredGridLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public RTLStaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * For a horizontal list this puts the first item at the right edge; a vertical list keeps its
     * order.
     */
    @Override
    protected boolean isLayoutRTL() {
        return true;
    }
}
