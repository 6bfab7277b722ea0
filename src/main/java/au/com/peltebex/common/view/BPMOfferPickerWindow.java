/*
 * Shows a list of offers in a dropdown popup anchored to a text view, backed by an
 * OfferListAdapter whose data and selection listener are set through this class. The anchor must
 * be set before show, which sizes the popup from the anchor width and resource dimensions.
 */
package au.com.peltebex.common.view;

import android.app.Activity;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.catalogue.bundle.OfferListAdapter;

public class BPMOfferPickerWindow {

    private Activity mActivity;
    private OfferListAdapter mAdapter;
    private ListView mListView;
    private PopupWindow mPopUpWindow;
    private TextView mAnchorView;

    public BPMOfferPickerWindow(Activity hostActivity) {
        mActivity = hostActivity;
        mAdapter = new OfferListAdapter(mActivity);
        mListView = new ListView(mActivity);
        mListView.setDividerHeight(0);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Single choice mode keeps one offer row checked at a time.
        mListView.setAdapter(mAdapter);
    }

    public void setData(Object data) {
        mAdapter.setData(data);
        mAdapter.notifyDataSetChanged();
    }

    public void setAnchorView(TextView anchorView) {
        mAnchorView = anchorView;
    }

    public TextView getAnchorView() {
        return mAnchorView;
    }

    public void setOfferSelectedListener(OfferListAdapter.OfferSelectedListener listener) {
        mAdapter.setOfferSelectedListener(listener);
    }

    public void show() {
        // The height fits every row without scrolling: 3 offers at a 48 px item height give 144
        // px. It is recomputed on each show because the data may have changed.
        int popUpHeight =  mAdapter.getCount()* mActivity.getResources().getDimensionPixelSize(R.dimen.offer_list_item_height);
        // The popup and its width are built only on the first show. Later calls reuse them and
        // update just the height, so a later change in anchor width does not resize it.
        if(mPopUpWindow == null) {
            int popUpWidth = mAnchorView.getWidth() + mActivity.getResources().getDimensionPixelSize(R.dimen.offertitle_and_offerpicker_gap) + mActivity.getResources().getDimensionPixelSize(R.dimen.movie_details_offer_picker_button_width);
            mPopUpWindow = new PopupWindow(mListView, popUpWidth, popUpHeight, true);
            mPopUpWindow.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.offerpicker_window_bg));
            mPopUpWindow.setOutsideTouchable(true);
        }

        mPopUpWindow.setHeight(popUpHeight);
        // The negative y offset of two item heights moves the popup up so it overlaps the anchor.
        mPopUpWindow.showAsDropDown(mAnchorView, 0, 0 - mActivity.getResources().getDimensionPixelSize(R.dimen.offer_list_item_height)*2 );
    }

    public void dismiss() {
        if(mPopUpWindow != null) {
            mPopUpWindow.dismiss();
        }
    }
}
