/*
 * Keeps a selected index alongside a modal ListPopupWindow attached to an anchor view. A tap on a
 * row goes through select, which checks the row and tells the listener, and then the popup closes.
 * show opens the window, which creates its list, then sets a one-dp divider and single choice mode
 * and checks the stored row again. setAdapter has to be called before show, because show reads the
 * adapter's count.
 */
package au.com.peltebex.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;

/**
 * Wraps a ListPopupWindow anchored to a view, keeping track of the
 * selected item and showing it checked in single choice mode.
 */
public class SelectableListPopupWindow {
    private Context context;
    private ListPopupWindow mPopupWindow;
    private ListAdapter mAdapter;
    /**
     * Starts at 0, so the first row is checked on show unless the adapter is empty.
     */
    private int selectedIndex = 0;
    private OnItemSelectedListener onItemSelectedListener;
    /**
     * Sends every row tap through select, so a tap and a call from code notify the listener the
     * same way.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            select(position);
            dismiss();
        }
    };

    public interface OnItemSelectedListener {
        /**
         * Receives the popup, its list view and the chosen position.
         */
        void onItemSelected(SelectableListPopupWindow popupWindow, ViewGroup viewGroup, int i);
    }

    public SelectableListPopupWindow(View anchor) {
        this.context = anchor.getContext();
        mPopupWindow = new ListPopupWindow(context);
        mPopupWindow.setAnchorView(anchor);
        mPopupWindow.setModal(true);
        mPopupWindow.setOnItemClickListener(onItemClickListener);
    }

    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter;
        mPopupWindow.setAdapter(mAdapter);
    }

    public void select(int i) {
        // Before the first show the popup has no list yet, so only the index is stored, and
        // neither a check mark nor the listener call happens.
        if (mPopupWindow.getListView() != null) {
            // highlight the selected item
            if (i < mAdapter.getCount())
                mPopupWindow.getListView().setItemChecked(i, true);

            if (onItemSelectedListener != null)
                onItemSelectedListener.onItemSelected(this, mPopupWindow.getListView(), i);
        }
        selectedIndex = i;
    }

    /**
     * Stores the index without checking a row or calling the listener; the row gets checked on the
     * next show.
     */
    public void setSelectedIndex(int i) {
        this.selectedIndex = i;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void setBackgroundDrawable(Drawable backgroundDrawable) {
        mPopupWindow.setBackgroundDrawable(backgroundDrawable);
    }

    public void show() {
        mPopupWindow.show(); // creates the listview
        // For example, a density of 1.5 gives ceil(1.5) = 2px.
        mPopupWindow.getListView().setDividerHeight((int) Math.ceil(context.getResources().getDisplayMetrics().density)); // set the divider to 1dp, rounded up to whole pixels
        mPopupWindow.getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE); // allow single selection

        // An index at or past the count, such as 5 with 3 items, leaves no row checked.
        if (selectedIndex < mAdapter.getCount())
            mPopupWindow.getListView().setItemChecked(selectedIndex, true); // check the previously selected item

        if (selectedIndex < mAdapter.getCount())
            mPopupWindow.getListView().setItemChecked(selectedIndex, true); // highlight the selected item
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }
}
