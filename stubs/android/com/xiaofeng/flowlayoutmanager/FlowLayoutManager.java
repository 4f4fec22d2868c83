/*
 * Small stand-in for the FlowLayoutManager library (com.xiaofeng.flowlayoutmanager), written for
 * this app, with only the members the app calls (OptionHotelFragment): a RecyclerView layout
 * manager that puts items side by side, from the left or from the right (setAlignment), and
 * starts a new row when the next item does not fit. All items are laid out at once (the app's
 * lists are short); the list scrolls vertically when it is taller than the RecyclerView.
 */
package com.xiaofeng.flowlayoutmanager;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayoutManager extends RecyclerView.LayoutManager {

    private Alignment alignment = Alignment.LEFT;
    private int scrollY;
    private int contentHeight;

    public FlowLayoutManager setAlignment(Alignment alignment) {
        this.alignment = alignment;
        requestLayout();
        return this;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        boolean unbounded = getWidthMode() == View.MeasureSpec.UNSPECIFIED || available <= 0;
        List<View> row = new ArrayList<>();
        int rowWidth = 0;
        int rowHeight = 0;
        int top = getPaddingTop();
        for (int i = 0; i < state.getItemCount(); i++) {
            View item = recycler.getViewForPosition(i);
            addView(item);
            measureChildWithMargins(item, 0, 0);
            int width = widthOf(item);
            if (!row.isEmpty() && !unbounded && rowWidth + width > available) {
                layoutRow(row, top);
                top += rowHeight;
                row.clear();
                rowWidth = 0;
                rowHeight = 0;
            }
            row.add(item);
            rowWidth += width;
            rowHeight = Math.max(rowHeight, heightOf(item));
        }
        layoutRow(row, top);
        contentHeight = top + rowHeight + getPaddingBottom();
        // Keeps the scroll inside the content after the items changed.
        int maxScroll = Math.max(0, contentHeight - getHeight());
        if (scrollY > maxScroll) {
            offsetChildrenVertical(scrollY - maxScroll);
            scrollY = maxScroll;
        }
    }

    private void layoutRow(List<View> row, int top) {
        int x = alignment == Alignment.LEFT ? getPaddingLeft() : getWidth() - getPaddingRight();
        int y = top - scrollY;
        for (View item : row) {
            int width = widthOf(item);
            if (alignment == Alignment.LEFT) {
                layoutDecoratedWithMargins(item, x, y, x + width, y + heightOf(item));
                x += width;
            } else {
                layoutDecoratedWithMargins(item, x - width, y, x, y + heightOf(item));
                x -= width;
            }
        }
    }

    private int widthOf(View item) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) item.getLayoutParams();
        return getDecoratedMeasuredWidth(item) + params.leftMargin + params.rightMargin;
    }

    private int heightOf(View item) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) item.getLayoutParams();
        return getDecoratedMeasuredHeight(item) + params.topMargin + params.bottomMargin;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int maxScroll = Math.max(0, contentHeight - getHeight());
        int moved = Math.max(0, Math.min(scrollY + dy, maxScroll)) - scrollY;
        offsetChildrenVertical(-moved);
        scrollY += moved;
        return moved;
    }
}
