package au.com.peltebex.common.utils;

import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Tracks scrolling in two ways: direction, from changes in item tops between calls, and an
 * approximate absolute offset, from remembered row heights.
 */
public class ListViewScrollTracker {
    private SparseArray<Integer> mPositions;
    private SparseArray<Integer> listViewItemHeights = new SparseArray<>();

    private AbsListView mListView;

    public ListViewScrollTracker(AbsListView listview) {
        mListView = listview;
    }

    /*
     * Function:
     *
     * Calculates the top positions of all views in the listview and returns the value of the difference in view position.
     * This is to detect the direction of the scrolling instead of the absolute difference in the scroll value
     * Returns:
     * < 0 -> downwards scrolling
     * > 0 -> upwards scrolling
     */

    public int calculateIncrementalOffset(int firstVisibleItem, int visibleItemCount) {

        SparseArray<Integer> oldPositions = mPositions;
        // Each call replaces the stored tops, so the comparison is always against the previous
        // call.
        mPositions = new SparseArray<>();

        // A - Loop through visible items and store the item's position against its top position
        for (int i = 0; i < visibleItemCount; i++) {
            mPositions.put(firstVisibleItem + i, mListView.getChildAt(i).getTop());
        }

        if (oldPositions != null) {

            // B - Loop through all items in the old/previous array of positions
            for (int i = 0; i < oldPositions.size(); i++) {

                // C - Obtain the item's position
                int key = oldPositions.keyAt(i);

                // D - Obtain the top from both the current and previous arrays using the same item position
                int previousTop = oldPositions.get(key);
                // The first item visible in both calls decides the result. For example, item 5
                // moving from top 120 to 80 gives -40, a downward scroll. The first call, or no
                // overlap, returns 0.
                Integer currentTop = mPositions.get(key);

                // E - If both the previous and current array lists contain this view, do the calculation to find whether we are scrolling
                // upwards or downwards
                if (currentTop != null) {
                    // Returns: negative value implies a downwards scroll; otherwise, we are scrolling upwards
                    return (currentTop - previousTop);
                }
            }
        }

        return 0;
    }

    public void clear() {
        mPositions = null;
        listViewItemHeights = new SparseArray<>();
    }

    /**
     * Method for Measuring scrolled position of the specified list view.
     *
     * @return scroll value as integer
     */
    public int getScroll() {
        View c = mListView.getChildAt(0); //this is the first visible row
        if (c == null) return 0;

        // Starts with how far the first visible row sits above the list's top edge.
        int scrollY = -c.getTop();
        int dividerHeight = (mListView instanceof ListView) ? ((ListView) mListView).getDividerHeight() : 0;
        // A row's height is learned only once it has been the first visible row. Unseen rows count
        // as zero. For example, rows 0 and 1 at 100 px plus a 2 px divider, with row 2 at top -30,
        // give 102 + 102 + 30 = 234.
        listViewItemHeights.put(mListView.getFirstVisiblePosition(), c.getHeight() + dividerHeight);
        for (int i = 0; i < mListView.getFirstVisiblePosition(); ++i) {
            if (listViewItemHeights.get(i) != null)
                scrollY += listViewItemHeights.get(i);
        }

        return scrollY;
    }
}
