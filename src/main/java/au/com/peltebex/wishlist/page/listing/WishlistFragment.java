/*
 * Hosts the wishlist screen as a ViewPager whose tab strip is attached to the main activity
 * toolbar, with page 0 tracked as movies and the other pages as tv shows. Data comes through an
 * MVP model and presenter, which are created only once the user is logged in, either at start-up
 * or on a later LOGGED_IN broadcast. Broadcast subscriptions keep the pager adapter in step with
 * the service results and open the item-removal flow after a long press on a tile.
 */
package au.com.peltebex.wishlist.page.listing;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import au.com.peltebex.R;
import au.com.peltebex.account.UserManager;
import au.com.peltebex.analytics.AnalyticsManager;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.apigee.response.Wishlist;
import au.com.peltebex.common.MainActivity;
import au.com.peltebex.common.appboy.AppboyManager;
import au.com.peltebex.common.constants.BroadcastAction;
import au.com.peltebex.common.fragment.BaseFragment;
import au.com.peltebex.common.utils.BroadcastHelper;
import au.com.peltebex.common.utils.DeviceUtil;
import au.com.peltebex.common.utils.FragmentUtil;
import au.com.peltebex.common.utils.ui.ToastUtils;
import au.com.peltebex.common.view.PagerSlidingTabStrip;
import au.com.peltebex.wishlist.WishlistUtils;
import au.com.peltebex.wishlist.page.listing.model.WishlistModel;
import au.com.peltebex.wishlist.page.listing.model.WishlistModelImpl;
import au.com.peltebex.wishlist.page.listing.presenter.WishlistPresenter;
import au.com.peltebex.wishlist.page.listing.presenter.WishlistPresenterImpl;
import au.com.peltebex.wishlist.page.removeitems.RemoveWishlistItemsFragment;

public class WishlistFragment extends BaseFragment implements ViewPager.OnPageChangeListener, WishlistView
{
    public static final String TAG = "WishlistFragment";
    private ViewPager mViewPager;
    private PagerSlidingTabStrip mSlidingStrip;
    private WishlistViewPagerAdapter mAdapter;

    private WishlistConfig config;

    // mvp
    private WishlistModel wishlistModel;
    private WishlistPresenter wishlistPresenter;
    // mvp

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ((MainActivity) getActivity()).getBPMToolbar().setTitle(getString(R.string.wishlist));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The device type is fixed here, before onActivityCreated reads config to set tab
        // expansion.
        if (DeviceUtil.isTablet())
        {
            config = new WishlistConfigTablet();
        }
        else
        {
            config = new WishlistConfigPhone();
        }

        // The pager is built in code at match-parent size and is the fragment's whole view.
        mViewPager = new ViewPager(getActivity());
        mViewPager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return mViewPager;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        mAdapter = new WishlistViewPagerAdapter();
        mViewPager.setAdapter(mAdapter);

        mSlidingStrip = new PagerSlidingTabStrip(getActivity());
        mSlidingStrip.setShouldExpand(config.tabsShouldExpand());

        mSlidingStrip.setViewPager(mViewPager);
        ((MainActivity) getActivity()).getBPMToolbar().attachSlidingStrip(mSlidingStrip);

        // Page changes are registered through the strip rather than directly on the pager;
        // onPageSelected then logs the analytics page.
        mSlidingStrip.setOnPageChangeListener(this);

        // The first page is tracked here because ViewPager does not call onPageSelected for the
        // page it starts on.
        AnalyticsManager.getInstance().trackPage("wishlist:movies");

        // setup subscriptions
        broadcastHelper.subscribe(BroadcastAction.REMOVE_WISHLIST_MODE_TRIGGERED, new BroadcastHelper.OnActionListener()
        {
            @Override
            public void onAction(BroadcastAction action, Intent intent)
            {
                // RemoveWishlistItemGridAdapter sends this action on a long press, and it is
                // handled as a press of the remove-items button.
                wishlistPresenter.onRemoveItemsButtonClick();
            }
        });

        broadcastHelper.subscribe(BroadcastAction.WISHLIST_SHOULD_REFRESH, new BroadcastHelper.OnActionListener()
        {
            @Override
            public void onAction(BroadcastAction action, Intent intent)
            {
                // The new array is applied to the page at the pager's current index.
                final ApigeeAsset[] newAssets = (ApigeeAsset[]) intent.getSerializableExtra("au.com.peltebex.data.EXTRA_ASSETS");
                mAdapter.setData(mViewPager.getCurrentItem(), newAssets);
            }
        });

        broadcastHelper.subscribe(BroadcastAction.WISHLIST_ITEM_ADDED, new BroadcastHelper.OnActionListener()
        {
            @Override
            public void onAction(BroadcastAction action, Intent intent)
            {
                // WishlistService broadcasts the added asset under EXTRA_ASSET, and the asset is
                // handed to the adapter as is.
                final ApigeeAsset asset = (ApigeeAsset) intent.getSerializableExtra(WishlistUtils.EXTRA_ASSET);
                mAdapter.addData(asset);
            }
        });

        broadcastHelper.subscribe(BroadcastAction.WISHLIST_ITEM_REMOVED, new BroadcastHelper.OnActionListener()
        {
            @Override
            public void onAction(BroadcastAction action, Intent intent)
            {
                final ApigeeAsset asset = (ApigeeAsset) intent.getSerializableExtra(WishlistUtils.EXTRA_ASSET);
                // Only the asset's id is passed for removal.
                mAdapter.removeData(asset.id);
            }
        });

        broadcastHelper.subscribe(BroadcastAction.LOGGED_IN, new BroadcastHelper.OnActionListener()
        {
            @Override
            public void onAction(BroadcastAction action, Intent intent)
            {
                // Subscribing before the login check lets a later sign-in through the quick login
                // build the presenter and load the page.
                onLoggedIn();
            }
        });
        // setup subscriptions

        if (UserManager.getInstance(getContext()).isLoggedIn())
        {
            // A logged-in user's wishlist loads at once; other users see the quick login and wait
            // for the LOGGED_IN broadcast.
            onLoggedIn();
        }
        else
        {
            pageHelper.showQuickLogin();
        }
    }

    private void onLoggedIn()
    {
        // The model and the presenter are always created together, so onDestroyView can release
        // both whenever the presenter is non-null.
        wishlistModel = new WishlistModelImpl(getContext());
        wishlistPresenter = new WishlistPresenterImpl(wishlistModel, this);
        wishlistPresenter.onStartPage();
    }

    public int getCurrentPageIndex()
    {
        return mViewPager.getCurrentItem();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // The presenter is null when onLoggedIn never ran for this view, and then nothing is
        // released.
        if (wishlistPresenter != null)
        {
            wishlistPresenter.release();
            wishlistModel.release();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        // Index 0 is tracked as movies and any other index as tv shows.
        AnalyticsManager.getInstance().trackPage(position == 0 ? "wishlist:movies" : "wishlist:tv shows");
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    @Override
    public void showWishlistAssets(Wishlist wishlist)
    {
        mAdapter.setData(wishlist);
        // Each time data is shown, the whole wishlist is also sent to Appboy as user attributes.
        sendAppboyAttributes(wishlist);
    }

    private void sendAppboyAttributes(Wishlist wishlist)
    {
        AppboyManager.getInstance().attributeWishList(getContext(), wishlist);
    }

    @Override
    public void showRemoveItemsPage(ApigeeAsset[] apigeeAssetList)
    {
        // With an empty array the removal fragment is not opened, and a toast says that items
        // cannot be removed while the wishlist is loading.
        if (apigeeAssetList.length > 0)
        {
            RemoveWishlistItemsFragment removeWishlistItemsFragment = RemoveWishlistItemsFragment.newInstance(apigeeAssetList);
            // The removal fragment replaces this one under the tag RemoveWishlistItemsFragment.
            FragmentUtil.replaceFragment(getActivity(), removeWishlistItemsFragment, "RemoveWishlistItemsFragment", true);
        }
        else
        {
            // TODO: resources
            ToastUtils.showToast(getView(), "Loading wishlist, cannot remove wishlist items.");
        }
    }

    @Override
    public int getCurrentPage()
    {
        // Returns the same value as getCurrentPageIndex; this method fulfils the WishlistView
        // contract.
        return mViewPager.getCurrentItem();
    }

    /**
     * Sets tab behaviour per device: the tablet variant returns false and the phone variant
     * returns true, and the result is passed to setShouldExpand on the tab strip.
     */
    public interface WishlistConfig
    {
        boolean tabsShouldExpand();
    }

    public static class WishlistConfigTablet implements WishlistConfig
    {
        @Override
        public boolean tabsShouldExpand()
        {
            return false;
        }
    }

    public static class WishlistConfigPhone implements WishlistConfig
    {

        @Override
        public boolean tabsShouldExpand()
        {
            return true;
        }
    }
}
