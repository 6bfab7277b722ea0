package au.com.peltebex.details.common.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts half the space (in pixels) around every tile, so neighbouring tiles are the whole space
 * apart.
 */
public class GridSpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int mSpace;

    public GridSpacesItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int half = mSpace / 2;
        outRect.set(half, half, half, half);
    }
}
