/*
 * Adds even gaps around grid items in a RecyclerView. Each item gets spacing above it and to its
 * right, and items in the last row also get spacing below. The span count comes from a
 * GridLayoutManager or StaggeredGridLayoutManager; with any other layout manager nothing is added.
 * An optional header at adapter position 0 is left out when working out which items form the last
 * row.
 */
package au.com.peltebex.common.utils;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class RecyclerViewSpacingDecoration extends RecyclerView.ItemDecoration {

    private int mSpacing;

    /**
     * Only compared with zero: any positive value means adapter position 0 is a header.
     */
    private int tileCountInHeader =0;

    public RecyclerViewSpacingDecoration(int spacing, int tileCountInHeader) {
        mSpacing = spacing;
        this.tileCountInHeader = tileCountInHeader;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        if ((parent.getAdapter() == null) || (parent.getAdapter().getItemCount() == 0))
            return;

        int itemCount = parent.getAdapter().getItemCount();
        int childIndex = parent.getChildPosition(view);
        int totalSpanCount = getTotalSpan(view, parent);
        int spanIndex = childIndex % totalSpanCount;

        if (totalSpanCount < 1) {
            return;
        }

        // Only top and right are inset, so neighbouring items and rows are separated by a single
        // spacing.
        outRect.top = mSpacing;
        outRect.bottom = 0;
        outRect.left = 0;
        outRect.right = mSpacing;

        boolean isBottomEdge = isBottomEdge(childIndex, itemCount, totalSpanCount, tileCountInHeader);

        if (isBottomEdge) {
            outRect.bottom = mSpacing;
        }
    }

    protected int getTotalSpan(View view, RecyclerView parent) {
        int totalSpan = -1;
        RecyclerView.LayoutManager mgr = parent.getLayoutManager();
        if (mgr instanceof GridLayoutManager) {
            totalSpan = ((GridLayoutManager) mgr).getSpanCount();
        } else if (mgr instanceof StaggeredGridLayoutManager) {
            totalSpan = ((StaggeredGridLayoutManager) mgr).getSpanCount();
        }
        return totalSpan;
    }

    protected boolean isLeftEdge(int spanIndex, int totalSpan) {
        return (spanIndex == 0);
    }

    protected boolean isRightEdge(int spanIndex, int totalSpan) {
        return (spanIndex == (totalSpan-1));
    }

    protected boolean isTopEdge(int childIndex, int totalSpan) {
        return (childIndex < totalSpan);
    }

    /**
     * Works out how many items the last row holds and checks whether this item is that close to
     * the end. Example: 8 items with a header and 3 spans leave 7 tiles, remainder 1, so only
     * position 7 is at the bottom. With 7 items and a header, 6 tiles give remainder 0, which
     * becomes 3, so positions 4 to 6 are at the bottom.
     */
    protected boolean isBottomEdge(int childIndex, int itemCount, int totalSpan, int tileCountInHeader) {

        // The header is never a bottom item, even when it is the only item.
        if (childIndex == 0 && tileCountInHeader > 0) {
            return false;
        }

        // the header takes one adapter position
        int itemCountWithoutHeader = (tileCountInHeader > 0) ? itemCount - 1 : itemCount;

        int remainder = itemCountWithoutHeader % totalSpan;
        // A full last row gives remainder 0, which stands for a whole row of totalSpan items.
        remainder = (remainder == 0)? totalSpan:remainder;
        return ((itemCount - childIndex) <= remainder);
    }
}
