/*
 * Grid layout manager that sets its span count by dividing the available width (height when
 * horizontal) by a fixed column width. It recalculates this before each normal grid layout pass,
 * since the flag stays true.
 */
package com.rennoro.shop.Adapters;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AutoFitGridLayoutManager extends GridLayoutManager {

    public int columnWidth;
    public boolean autoFitPending = true;

    public AutoFitGridLayoutManager(Context context, int columnWidth) {
        super(context, 1);
        // columnWidth starts at 0, so any positive width is stored. A zero or negative width
        // leaves auto-fit off, with one span.
        if (columnWidth > 0 && columnWidth != this.columnWidth) {
            this.columnWidth = columnWidth;
            autoFitPending = true;
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (autoFitPending && columnWidth > 0) {
            int totalSpace;
            int space;

            if (getOrientation() == VERTICAL) {
                totalSpace = getWidth() - getPaddingRight();
                space = getPaddingLeft();
            } else {
                totalSpace = getHeight() - getPaddingTop();
                space = getPaddingBottom();
            }

            // Example: width 1080, 16 px padding each side and columnWidth 300 gives (1064 - 16) /
            // 300 = 3 spans. A view narrower than one column still gets 1.
            int spanCount = Math.max(1, (totalSpace - space) / columnWidth);//min. 1 span
            setSpanCount(spanCount);
            autoFitPending = true;
        }
        super.onLayoutChildren(recycler, state);

    }
}
