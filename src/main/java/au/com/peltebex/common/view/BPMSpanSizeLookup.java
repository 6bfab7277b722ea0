/*
 * Makes header positions in a grid span the full row while every other item takes one column. An
 * injected Adapter decides which positions are headers.
 */
package au.com.peltebex.common.view;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

public class BPMSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private RecyclerView.Adapter mHostAdapter;

    // Host GridLayoutManager
    private GridLayoutManager gridLayoutManager;

    // Host adapter
    private Adapter adapter;

    public BPMSpanSizeLookup(GridLayoutManager glm, Adapter hostAdapter) {
        gridLayoutManager = glm;
        adapter = hostAdapter;
    }

    @Override
    public int getSpanSize(int position) {

        // With a span count of 3, a header fills all 3 columns and the items after it fill rows of
        // 3.
        return adapter.isHeader(position) ? gridLayoutManager.getSpanCount() : 1;
    }

    public interface Adapter {
        boolean isHeader(int position);
    }

    public static class HeaderAdapter implements BPMSpanSizeLookup.Adapter {
        public boolean isHeader(int position) {
            // Treats only the first position as a header.
            return position == 0;
        }
    }
}
