/*
 * A GridLayoutManager that always reports a right-to-left layout, so spans fill from the right
 * whatever the device's layout direction. Its constructors just pass their arguments on to
 * GridLayoutManager.
 */
package ir.quanono.module.base.component;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

public class RtlGridLayoutManager extends GridLayoutManager {
    public RtlGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public RtlGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public RtlGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    protected boolean isLayoutRTL() {
        // Overriding this changes how this manager places items only; the RecyclerView's own
        // layout direction is left as it is.
        return true;
    }
}
