/*
 * A linear layout manager that always lays items out as if the direction were right-to-left,
 * ignoring the direction set on the RecyclerView.
 */
package com.syvonix.app.Components;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

public class RTLLinearLayoutManager extends LinearLayoutManager {


    public RTLLinearLayoutManager(Context context) {
        super(context);
    }

    public RTLLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public RTLLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * For a horizontal list, returning true puts the first item at the right edge; a vertical list
     * keeps its top-to-bottom order.
     */
    @Override
    protected boolean isLayoutRTL() {
        return true;
    }
}
