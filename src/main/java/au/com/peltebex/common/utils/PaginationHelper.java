/*
 * Loads a list page by page. A scroll listener on the RecyclerView waits for scrolling to stop; if
 * the last item is then visible and the adapter reports more pages, it asks the adapter for the
 * current page index. The caller passes arrived data to onRespond, which hands it to the adapter
 * and then advances the index, so pages count from zero. release detaches the listener.
 */
package au.com.peltebex.common.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Pagination Helper.
 */
public class PaginationHelper<T> {

    public interface Adapter<T> {
        /**
         * Called when the user scrolls to the bottom of the list and the next page should be loaded.
         */
        void onRequestPageData(PaginationHelper<T> paginationHelper, int pageIndex);

        /**
         * Called when the data of a requested page has been delivered through onRespond.
         */
        void onRefreshList(T data, int pageIndex);

        /**
         * Check whether current list is the end of the list.
         *
         * @return true if current list is end of the list.
         */
        boolean isEndOfList(PaginationHelper<T> paginationHelper);
    }

    private interface ListHelper {
        void release();

        void setupScrollToBottomEventListener();
    }

    private class RecyclerViewHelper implements ListHelper {

        private RecyclerView recyclerView;

        private LinearLayoutManager linearLayoutManager;

        public RecyclerViewHelper(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public void release() {
            recyclerView.removeOnScrollListener(mRecyclerViewScrollListener);
        }

        @Override
        public void setupScrollToBottomEventListener() {
            // The layout manager must already be set, and be a LinearLayoutManager or subclass,
            // when the helper is built; it is read once here and cached.
            linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(mRecyclerViewScrollListener);
        }

        private RecyclerView.OnScrollListener mRecyclerViewScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checked only when scrolling comes to rest, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (adapter != null && !adapter.isEndOfList(PaginationHelper.this)) {
                        int visibleItemCount = recyclerView.getChildCount();
                        int totalItemCount = linearLayoutManager.getItemCount();
                        int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();

                        // Bottom test: with 20 items, first visible 15 and 5 children shown, 5 +
                        // 15 >= 20 requests the page. Nothing marks a request as pending, so each
                        // stop at the bottom before onRespond asks for the same index again.
                        if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
                            adapter.onRequestPageData(PaginationHelper.this, pageIndex);
                        }
                    }
                }
            }
        };

    }

    protected int pageIndex;

    protected Adapter<T> adapter;

    protected ListHelper listHelper;

    private void init(Adapter<T> paginationAdapter) {
        adapter = paginationAdapter;
    }

    public PaginationHelper(RecyclerView recyclerView, Adapter<T> paginationAdapter) {
        init(paginationAdapter);
        listHelper = new RecyclerViewHelper(recyclerView);
        listHelper.setupScrollToBottomEventListener();
    }

    public void onRespond(T data) {
        if (adapter != null) {
            adapter.onRefreshList(data, pageIndex);
        }
        // The index advances after the adapter is refreshed, so onRefreshList sees the index the
        // data was requested with; it advances even when the adapter is null.
        pageIndex++;
    }

    public void release() {
        listHelper.release();
    }
}
