/*
 * Adds spacing around RecyclerView items. Each item gets the normal dimension on its left and
 * right and the large dimension on its top and bottom, both read once from resources in the
 * constructor. The item at adapter position 0 gets no spacing unless the constructor flag turns
 * that check off.
 */
package au.com.peltebex.common.utils.ui;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import au.com.peltebex.R;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int marginNormal;
    private int marginlarge;
    private boolean ignoreFirstChildCheck;

    public SpacesItemDecoration(Context context, boolean shouldIgnoreFirstChild) {
        this.marginNormal = context.getResources().getDimensionPixelSize(R.dimen.recycler_item_spacing_normal);
        this.marginlarge = context.getResources().getDimensionPixelSize(R.dimen.recycler_item_spacing_large);
        this.ignoreFirstChildCheck = shouldIgnoreFirstChild;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // the first item gets no offsets unless the first child check is ignored
        if(parent.getChildAdapterPosition(view) != 0 || ignoreFirstChildCheck) {
            // getChildAdapterPosition returns NO_POSITION (-1) for views being removed, which is
            // not 0, so those views also get margins.
            outRect.top = marginlarge;
            outRect.left = marginNormal;
            outRect.right = marginNormal;
            // Adjacent items are separated by bottom plus top, so a large spacing of 8 px gives a
            // 16 px gap.
            outRect.bottom = marginlarge;
        }
    }
}
