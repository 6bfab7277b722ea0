/*
 * Shows a person's biography as a fragment with a title bar, a tab strip and a two-page pager
 * whose pages come from BiographyViewPagerAdapter, built from the person name passed through
 * newInstance. onCreateView reads that name from the arguments, wires the up button, the title and
 * the pager, and attaches a tab strip that relays page changes back to this fragment. Each page
 * selection records an analytics page view for movies or TV shows, and the first page is recorded
 * once when the view is created. When shown as a dialog the title bar is removed, and on tablets
 * onResume gives the window a fixed width.
 */
package au.com.peltebex.biography;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.analytics.AnalyticsManager;
import au.com.peltebex.common.fragment.BaseDialogFragment;
import au.com.peltebex.common.utils.DeviceUtil;
import au.com.peltebex.common.view.PagerSlidingTabStrip;

public class BiographyFragment extends BaseDialogFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    public static final String TAG = "BiographyFragment";

    /**
     * Argument key that newInstance writes the name under and onCreateView reads it back from.
     */
    private static final String ARG_PERSONNAME = "personName";

    private BiographyViewPagerAdapter mViewPagerAdaper;
    private String mPersonName;

    private View mView;
    private FrameLayout mSlidingStripContainer;
    private PagerSlidingTabStrip mSlidingStrip;
    private ViewPager mBiographyViewPager;

    public BiographyFragment() {
    }

    /**
     * The name travels in the argument bundle, so it is available again when the framework
     * recreates the fragment.
     */
    public static BiographyFragment newInstance(String personName) {
        BiographyFragment fragment = new BiographyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PERSONNAME, personName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Without arguments mPersonName stays null, and the title, the pager adapter and analytics
        // all receive null.
        if (getArguments() != null) {
            mPersonName = getArguments().getString(ARG_PERSONNAME);
        }

        mView = inflater.inflate(R.layout.fragment_biography, null);
        mView.findViewById(R.id.up_navigation_button).setOnClickListener(this);

        TextView titleTextView = (TextView) mView.findViewById(R.id.subfragment_toolbar_title);
        titleTextView.setText(mPersonName);

        mBiographyViewPager = (ViewPager) mView.findViewById(R.id.biography_viewpager);
        // The adapter gets this fragment so it can reach the activity for inflating pages and
        // running requests.
        mViewPagerAdaper = new BiographyViewPagerAdapter(this, mPersonName);
        mBiographyViewPager.setAdapter(mViewPagerAdaper);

        mSlidingStripContainer = (FrameLayout) mView.findViewById(R.id.biography_slidingstrip_container);
        mSlidingStrip = new PagerSlidingTabStrip(getActivity());
        mSlidingStrip.setShouldExpand(true);
        mSlidingStrip.setViewPager(mBiographyViewPager);
        // The listener is set on the strip rather than the pager, and the strip passes page events
        // on to this fragment.
        mSlidingStrip.setOnPageChangeListener(this);
        mSlidingStripContainer.addView(mSlidingStrip);

        // The first page is shown without going through onPageSelected, so its movies page view is
        // recorded here.
        AnalyticsManager.getInstance().trackPage("search:search results:people:%s:movies", mPersonName);
        return mView;
    }

    @Override
    public void onClick(View clickedView) {

        // Only the up button is registered with this listener, so that is the only id handled.
        switch (clickedView.getId()) {
            case R.id.up_navigation_button: {
                //close fragment
                getFragmentManager().popBackStack();
                break;
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature has to be requested before content is added to the window, which is why
        // this runs here as the dialog is created.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Phones keep the default window layout.
        if (DeviceUtil.isTablet()) setUpWindowLayout();
    }

    private void setUpWindowLayout() {
        // getDialog is null when the fragment is embedded rather than shown as a dialog, so
        // nothing is resized in that case.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window dialogWindow = getDialog().getWindow();
            int width = getResources().getDimensionPixelSize(R.dimen.content_details_window_width);
            // Fixed width from a dimension resource, full height, centred on screen.
            dialogWindow.setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT);
            dialogWindow.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 is the movies page and any other position is TV shows, matching the page
        // titles in BiographyViewPagerAdapter.
        AnalyticsManager.getInstance().trackPage(position == 0 ? "search:search results:people:%s:movies" : "search:search results:people:%s:tv shows", mPersonName);
    }
}
