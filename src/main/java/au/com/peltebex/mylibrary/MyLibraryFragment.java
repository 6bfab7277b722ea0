/*
 * Shows the user's library as a tabbed pager whose tab strip sits in the host toolbar, or, for a
 * signed-out user, first opens a quick login or create-account screen. onCreateView binds the
 * views and registers a local receiver for the logged-in broadcast. Both that receiver and the
 * already-logged-in path call onUserLoggedIn, which builds the pager adapter and the tab strip.
 * onDestroyView unregisters the receiver, releases the adapter and unbinds the views. Tab changes
 * report an analytics page name.
 */
package au.com.peltebex.mylibrary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import au.com.peltebex.R;
import au.com.peltebex.account.UserManager;
import au.com.peltebex.analytics.AnalyticsManager;
import au.com.peltebex.common.MainActivity;
import au.com.peltebex.common.constants.Consts;
import au.com.peltebex.common.fragment.BaseFragment;
import au.com.peltebex.common.utils.FragmentUtil;
import au.com.peltebex.common.view.PagerSlidingTabStrip;
import au.com.peltebex.login.QuickLoginCreateAccountFragment;
import au.com.peltebex.mylibrary.adapters.MyLibraryViewPagerAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;

public class MyLibraryFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    public static final String TAG = "MyLibraryFragment";

    @Bind(R.id.my_library_view_pager)
    ViewPager mViewPager;
    @Bind(R.id.my_library_loading_indicator)
    ProgressBar mLoadingIndicator;

    private MyLibraryViewPagerAdapter myLibraryViewPagerAdapter;
    private PagerSlidingTabStrip mSlidingStrip;
    private BroadcastReceiver mLogInReceiver;
    RelativeLayout mView;

    /**
     * Casts the host to MainActivity to reach its toolbar, so this fragment can only be hosted by
     * that activity.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainActivity) getActivity()).getBPMToolbar()
                .setTitle(getString(R.string.my_library));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = (RelativeLayout) inflater.inflate(R.layout.fragment_my_library, null);
        ButterKnife.bind(this, mView);

        mLogInReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onUserLoggedIn();
            }
        };

        // Registered before the login check, so a login completed in the added login screen still
        // reaches onUserLoggedIn while this view exists.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mLogInReceiver,
                new IntentFilter(Consts.kUserLoggedIn));

        if (!UserManager.getInstance(getActivity()).isLoggedIn()) {
            FragmentUtil.addFragment(getActivity(), new QuickLoginCreateAccountFragment(),
                    "QuickLoginCreateAccountFragment", 0, false);
        } else {
            onUserLoggedIn();
        }
        return mView;
    }

    /**
     * Both callers run between ButterKnife.bind and the receiver's removal in onDestroyView, so
     * the bound views exist here. An offscreen limit of 2 keeps up to two pages on either side of
     * the current one alive. The first page reported is movies because the pager starts at
     * position 0.
     */
    private void onUserLoggedIn() {
        mViewPager.setOffscreenPageLimit(2);
        myLibraryViewPagerAdapter = new MyLibraryViewPagerAdapter(this);
        mViewPager.setAdapter(myLibraryViewPagerAdapter);
        mSlidingStrip = new PagerSlidingTabStrip(getActivity());
        mSlidingStrip.setShouldExpand(true);
        mSlidingStrip.setViewPager(mViewPager);
        ((MainActivity) getActivity()).getBPMToolbar().attachSlidingStrip(mSlidingStrip);
        mSlidingStrip.setOnPageChangeListener(this);
        AnalyticsManager.getInstance().trackPage("my library:movies");
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mLogInReceiver);
        super.onDestroyView();
        // The adapter exists only if onUserLoggedIn ran during this view's life, so a user who
        // never signed in leaves it null.
        if(myLibraryViewPagerAdapter != null) {
            myLibraryViewPagerAdapter.release();
        }
        ButterKnife.unbind(this);
        mView = null;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 is reported as movies and any other position as TV shows.
        AnalyticsManager.getInstance().trackPage(position == 0 ? "my library:movies" : "my library:tv shows");
    }
}
