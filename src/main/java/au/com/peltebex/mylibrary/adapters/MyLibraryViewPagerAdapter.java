/*
 * Supplies the two pages of a library screen, movies at position 0 and TV shows at position 1, and
 * loads their content through one request flow with three steps: entitlement refresh, the user's
 * library, and bookmarks. The constructor starts the flow at once, and MyLibraryRequestAdapter
 * sends each step id to its request method, which reports done or fail back to the flow. When the
 * library response has rented movies, purchase options are fetched for them one at a time into
 * expiryInfoMap before that step completes. The flow listener then splits the response into
 * per-page lists, caches them in resultArray and binds them to whichever holders exist in
 * viewHolderList.
 */
package au.com.peltebex.mylibrary.adapters;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.account.UserManager;
import au.com.peltebex.apigee.ApigeeManager;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.apigee.response.ApigeeMyLibrary;
import au.com.peltebex.apigee.response.ApigeeMyLibraryHolder;
import au.com.peltebex.apigee.response.OwnedAsset;
import au.com.peltebex.apigee.response.PurchaseOptionsResponse;
import au.com.peltebex.apigee.response.RentedAsset;
import au.com.peltebex.bookmark.BookmarkManager;
import au.com.peltebex.common.BPMPageHelper;
import au.com.peltebex.common.utils.DeviceUtil;
import au.com.peltebex.common.utils.ui.UIUtil;
import au.com.peltebex.data.UserBookmark;
import au.com.peltebex.details.common.view.GridSpacesItemDecoration;
import au.com.peltebex.entitlement.EntitlementManager;
import au.com.peltebex.login.BpmErrorListener;
import au.com.peltebex.mylibrary.MyLibraryFragment;
import au.com.peltebex.mylibrary.models.OwnedAssetHolder;
import au.com.peltebex.mylibrary.models.TitleApigeeAsset;
import au.com.peltebex.network.VolleyManager;
import au.com.peltebex.network.request.RequestFactory;
import au.com.peltebex.network.request.VolleyRequestsBatch;
import au.com.peltebex.network.requestflow.ParallelRequestsFlow;
import au.com.peltebex.network.requestflow.RequestsFlow;
import au.com.peltebex.network.requestflow.RequestsFlowListener;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MyLibraryViewPagerAdapter extends PagerAdapter {

    /**
     * Page positions. getCount returns 2, so only these two exist, and they also serve as keys of
     * resultArray and viewHolderList.
     */
    private static final int POS_MOVIE = 0;
    private static final int POS_TVSHOW = 1;

    /**
     * Step ids of the request flow. Each step completes or fails under its id, and the flow
     * listener reads responses back by the same id through getResponse.
     */
    private static final String REQUEST_MY_LIBRARY = "REQUEST_MY_LIBRARY";
    private static final String REQUEST_ENTITLEMENT = "REQUEST_ENTITLEMENT";
    public static final String REQUEST_BOOKMARK = "REQUEST_BOOKMARK";
    public static final String REQUEST_PURCHASE = "REQUEST_PURCHASE";

    private FragmentActivity mActivity;

    /**
     * Current flow. It is replaced on every requestData call and checked by instantiateItem and
     * updateListener to tell whether loading is still under way.
     */
    private RequestsFlow requestsFlow;
    /**
     * Tracks the Volley requests added through addRequest, so cancelRequests can cancel them
     * together.
     */
    private VolleyRequestsBatch volleyRequestsBatch = new VolleyRequestsBatch();
    private RequestFactory requestFactory;

    /**
     * Last list delivered for each page position, kept so instantiateItem can bind a page that is
     * recreated after being destroyed.
     */
    private SparseArray<ApigeeMyLibrary.LibraryList> resultArray = new SparseArray<>();
    /**
     * Live page holders by position. An entry is null until instantiateItem creates that page, and
     * destroyItem removes it again.
     */
    private SparseArray<MyLibraryResultBasePageHolder> viewHolderList = new SparseArray<>();
    private UserBookmark[] mUserBookmarks;
    private Handler handler = new Handler(Looper.getMainLooper());
    private BPMPageHelper bpmPageHelper;

    /**
     * Index into rentedAssets of the purchase-options request in flight. It advances on both
     * success and error.
     */
    private int purchaseReqCounter = 0;
    /**
     * Purchase options per rented asset id, or null when that asset's request failed. Every
     * recycler adapter receives this map.
     */
    private HashMap<String,PurchaseOptionsResponse> expiryInfoMap = new HashMap<>();
    List<RentedAsset> rentedAssets;

    public MyLibraryViewPagerAdapter(MyLibraryFragment fragment) {
        super();
        this.mActivity = fragment.getActivity();
        requestFactory = ApigeeManager.getInstance().getRequestFactory();
        // Both positions start with no holder, so lookups made before a page is created return
        // null.
        viewHolderList.put(0, null);
        viewHolderList.put(1, null);
        bpmPageHelper = new BPMPageHelper(mActivity);
        // Loading starts as soon as the adapter exists, before any page is instantiated.
        requestData();
    }

    /**
     * Gets the no of rented movies.
     *
     * @param apigeeMyLibrary the apigee my library
     * @return the rented movies count
     */
    private int getRentedMoviesCount(ApigeeMyLibrary apigeeMyLibrary) {
        int rentedMoviesLength = 0;
        // Reading through the nested fields throws when movies or rentals is null. The catch turns
        // that, or any other exception, into a count of 0.
        try {
            rentedMoviesLength = apigeeMyLibrary.movies.rentals.length;
        } catch (Exception e) {
            rentedMoviesLength = 0;
        }
        return rentedMoviesLength;
    }

    /**
     * Gets the no of purchased movies.
     *
     * @param apigeeMyLibrary the apigee my library
     * @return the purchased movies count
     */
    private int getPurchasedMoviesCount(ApigeeMyLibrary apigeeMyLibrary) {
        int purchasedMoviesLength = 0;
        // Same null-tolerant read, applied to the purchased movies array.
        try {
            purchasedMoviesLength = apigeeMyLibrary.movies.purchases.length;
        } catch (Exception e) {
            purchasedMoviesLength = 0;
        }
        return purchasedMoviesLength;
    }

    /**
     * Gets the no of rented series.
     *
     * @param apigeeMyLibrary the apigee my library
     * @return the rented Series count
     */
    private int getRentedSeriesCount(ApigeeMyLibrary apigeeMyLibrary) {
        int rentedSeriesLength = 0;
        // Same null-tolerant read, applied to the series rentals.
        try {
            rentedSeriesLength = apigeeMyLibrary.series.rentals.length;
        } catch (Exception e) {
            rentedSeriesLength = 0;
        }
        return rentedSeriesLength;
    }

    /**
     * Gets the no of purchased series.
     *
     * @param apigeeMyLibrary the apigee my library
     * @return the purchased Series count
     */
    private int getPurchasedSeriesCount(ApigeeMyLibrary apigeeMyLibrary) {
        int PurchasedSeriesLength = 0;
        // Same null-tolerant read, applied to the series purchases.
        try {
            PurchasedSeriesLength = apigeeMyLibrary.series.purchases.length;
        } catch (Exception e) {
            PurchasedSeriesLength = 0;
        }
        return PurchasedSeriesLength;
    }

    @Override
    public int getCount() {
        // One movies page and one TV page.
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is a holder, so a view belongs to it only when it is that holder's root
        // view.
        return object instanceof MyLibraryResultBasePageHolder && view.equals(((MyLibraryResultBasePageHolder) object).mView);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions other than the two pages get a null title.
        String title = null;
        switch (position) {
            case POS_MOVIE:
                title = "MOVIES";
                break;

            case POS_TVSHOW:
                title = "TV SHOWS";
                break;
        }
        return title;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Releases the holder's resources, detaches its view and drops it from viewHolderList. The
        // cached list in resultArray is kept for when the page is recreated.
        if (object instanceof MyLibraryResultBasePageHolder) {
            ((MyLibraryResultBasePageHolder) object).onDestroy();
            container.removeView(((MyLibraryResultBasePageHolder) object).mView);
            viewHolderList.remove(position);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = UIUtil.inflate(container, R.layout.viewpager_my_library);

        MyLibraryResultBasePageHolder pageHolder;
        // Any position other than POS_MOVIE, including unexpected ones, gets a series page.
        switch (position) {
            case POS_MOVIE:
                pageHolder = new MyLibraryMoviesResultPageHolder(itemView);
                break;
            case POS_TVSHOW:
            default:
                pageHolder = new MyLibrarySeriesResultPageHolder(itemView);
                break;
        }
        // A page created while the flow is still running shows the loading indicator until results
        // arrive.
        if (requestsFlow.isProgressing()) {
            pageHolder.clearAndShowLoading();
        }
        viewHolderList.put(position, pageHolder);
        container.addView(itemView);
        // A result fetched earlier is bound straight away, so recreating a page needs no new
        // request.
        if (resultArray.get(position) != null) {
            pageHolder.bindData(resultArray.get(position));
        }
        return pageHolder;
    }

    private void handleError(final VolleyError error, final Runnable onRetry, final Runnable onIgnore) {
        bpmPageHelper.handleError(error, onRetry, onIgnore);
    }

    private void requestData() {
        // Pending requests of an earlier flow are cancelled before the new flow is built, so a
        // retry does not also get Volley responses from the abandoned attempt.
        cancelRequests();
        requestsFlow = new MyLibraryFlow(new MyLibraryRequestAdapter(), requestsFlowListener);
        requestsFlow.start();
    }

    /**
     * Maps each step id of the flow to the work that completes it. The entitlement step completes
     * through updateListener rather than through a Volley callback.
     */
    private class MyLibraryRequestAdapter implements RequestsFlow.Adapter {
        @Override
        public void onPerform(RequestsFlow sender, String requestId) {
            switch (requestId) {
                case REQUEST_ENTITLEMENT:
                    // The listener is registered before update() so that a quick result is not
                    // missed. The flow listener removes it again in onSuccess, onFailure and
                    // onCancelled.
                    EntitlementManager.getInstance().addListener(updateListener);
                    EntitlementManager.getInstance().update();
                    break;
                case REQUEST_MY_LIBRARY:
                    requestMyLibrary(sender);
                    break;
                case REQUEST_BOOKMARK:
                    requestUserBookmarks(sender);
                    break;
            }
        }
    }

    /**
     * Fetches the user's library by UID and completes the library step, first running the
     * purchase-options chain when there are rented movies.
     */
    private void requestMyLibrary(final RequestsFlow requestsFlow) {
        addRequest(requestFactory.getMyLibraryRequest(UserManager.getInstance(mActivity).getUID(),
                new Response.Listener<ApigeeMyLibraryHolder>() {
                    @Override
                    public void onResponse(ApigeeMyLibraryHolder response,
                                           Request originalRequest) {
                        boolean isRented;
                        try {
                            // Any exception while reading the nested rentals, such as a null
                            // content or movies, counts as no rentals.
                            isRented = response.content.movies.rentals.length>0;
                        }
                        catch (Exception exception){
                            isRented=false;
                        }
                        // With rentals, the step stays open until the purchase-options chain has
                        // handled every rented movie.
                        if(isRented)
                            requestPurchaseInfoForMyLibrary(requestsFlow,response,originalRequest);
                        else{
                            requestsFlow.done(REQUEST_MY_LIBRARY, response);
                        }
                    }
                },
                new BpmErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error, Request originalRequest) {
                        super.onErrorResponse(error, originalRequest);
                        // The step fails with the error under this id, which is where onFailure
                        // reads it back.
                        requestsFlow.fail(REQUEST_MY_LIBRARY, error);
                        volleyRequestsBatch.removeRequest(originalRequest);
                    }
                }));
    }

    /**
     * Fetches the user's bookmarks, passes them to BookmarkManager and completes the bookmark step
     * with the array.
     */
    private void requestUserBookmarks(final RequestsFlow requestsFlow) {
        addRequest(requestFactory.getUserBookmarksRequest(UserManager.getInstance(mActivity).getUID(),
                new Response.Listener<UserBookmark[]>() {
                    @Override
                    public void onResponse(UserBookmark[] response, Request originalRequest) {
                        // Bookmark records are updated before the step completes.
                        BookmarkManager.getInstance().updateBookmarkRecords(Arrays.asList(response));
                        requestsFlow.done(REQUEST_BOOKMARK, response);
                        volleyRequestsBatch.removeRequest(originalRequest);
                    }
                },
                new BpmErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error, Request originalRequest) {
                        super.onErrorResponse(error, originalRequest);
                        requestsFlow.fail(REQUEST_BOOKMARK, error);
                        volleyRequestsBatch.removeRequest(originalRequest);
                    }
                }));
    }

    /**
     * Starts the purchase-options chain at the first rented movie. The caller only gets here with
     * at least one rental, so index 0 exists.
     */
    private void requestPurchaseInfoForMyLibrary(final RequestsFlow requestsFlow, final ApigeeMyLibraryHolder apigeeMyLibrary, final Request originalMyLibraryRequest){
        // rentedAssets and purchaseReqCounter are shared with the chain's callbacks, which read
        // the next asset id from them.
        rentedAssets= Arrays.asList(apigeeMyLibrary.content.movies.rentals);
        purchaseReqCounter = 0;
        requestPurchaseInfoForAsset(apigeeMyLibrary,requestsFlow,rentedAssets.get(purchaseReqCounter).id, originalMyLibraryRequest);
    }

    // Requests purchase info for the rented assets one after another; the library request completes after the last one.
    private void requestPurchaseInfoForAsset(final ApigeeMyLibraryHolder apigeeMyLibrary, final RequestsFlow requestsFlow, final String assetID, final Request originalMyLibraryRequest){
        addRequest(requestFactory.getPurchaseOptionsRequest(assetID, new Response.Listener<PurchaseOptionsResponse>() {
            @Override
            public void onResponse(PurchaseOptionsResponse response, Request originalRequest) {
                // With three rentals, the responses for indexes 0 and 1 raise the counter to 1 and
                // 2 and request the next asset. The third raises it to 3, which equals the size,
                // so the library step completes with the original library response.
                expiryInfoMap.put(assetID,response);
                purchaseReqCounter++;
                if(purchaseReqCounter<rentedAssets.size())
                { requestPurchaseInfoForAsset(apigeeMyLibrary,requestsFlow,rentedAssets.get(purchaseReqCounter).id, originalMyLibraryRequest);}
                else {
                    requestsFlow.done(REQUEST_MY_LIBRARY, apigeeMyLibrary);
                    // The library request leaves the batch only once the whole chain is over.
                    volleyRequestsBatch.removeRequest(originalMyLibraryRequest);
                }
            }
        }, new BpmErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, Request originalRequest) {
                super.onErrorResponse(error, originalRequest);
                // A failed lookup stores null for the asset and still advances, so one error
                // neither stops the chain nor fails the library step.
                expiryInfoMap.put(assetID,null);
                purchaseReqCounter++;
                if(purchaseReqCounter<rentedAssets.size())
                { requestPurchaseInfoForAsset(apigeeMyLibrary,requestsFlow,rentedAssets.get(purchaseReqCounter).id, originalMyLibraryRequest);}
                else {
                    requestsFlow.done(REQUEST_MY_LIBRARY, apigeeMyLibrary);
                    volleyRequestsBatch.removeRequest(originalMyLibraryRequest);
                }
            }
        }));
    }

    /**
     * Each request is both queued on the shared Volley queue and tracked in the current batch for
     * cancellation.
     */
    private void addRequest(Request<?> request) {
        VolleyManager.getInstance(mActivity.getApplication()).addToRequestQueue(request);
        volleyRequestsBatch.addRequest(request);
    }

    /**
     * Completes or fails the entitlement step. Both callbacks check isProgressing so that a flow
     * that has already finished or been cancelled is not updated again.
     */
    private EntitlementManager.UpdateListener updateListener = new EntitlementManager.UpdateListener() {
        @Override
        public void onUpdate() {
            if (requestsFlow.isProgressing()) {
                requestsFlow.done(REQUEST_ENTITLEMENT);
            }
        }

        @Override
        public void onError(VolleyError error) {
            if (requestsFlow.isProgressing()) {
                requestsFlow.fail(REQUEST_ENTITLEMENT, error);
            }
            // An entitlement error also swaps the loading indicator for the no-content message on
            // any page that already exists.
            if (viewHolderList.get(POS_MOVIE) != null) {
                viewHolderList.get(POS_MOVIE).hideLoading();
                viewHolderList.get(POS_MOVIE).mNoContentView.setVisibility(View.VISIBLE);
            }
            if (viewHolderList.get(POS_TVSHOW) != null) {
                viewHolderList.get(POS_TVSHOW).hideLoading();
                viewHolderList.get(POS_TVSHOW).mNoContentView.setVisibility(View.VISIBLE);
            }
        }
    };

    private RequestsFlow.Listener requestsFlowListener = new RequestsFlowListener() {
        @Override
        public void onSuccess(RequestsFlow sender, String requestIdentifier) {
            // Only the library step's response is read here, by its id. The other steps' responses
            // are not used by this listener.
            ApigeeMyLibraryHolder response = sender.getResponse(REQUEST_MY_LIBRARY, ApigeeMyLibraryHolder.class);

            // Each count is rentals plus purchases, with a null part counting as 0. For example, 1
            // rented and 0 purchased movies give 1, so the movies list is bound.
            int movieCount = getRentedMoviesCount(response.getApigeeMyLibrary()) + getPurchasedMoviesCount(response.getApigeeMyLibrary());
            int seriesCount = getRentedSeriesCount(response.getApigeeMyLibrary()) + getPurchasedSeriesCount(response.getApigeeMyLibrary());
            if (movieCount > 0 && (response != null && response.getApigeeMyLibrary() != null && response.getApigeeMyLibrary().movies != null)) {
                handleResult(POS_MOVIE, response.getApigeeMyLibrary().movies);
            } else {
                // A page with nothing to show gets the no-content message instead of the loading
                // indicator.
                viewHolderList.get(POS_MOVIE).hideLoading();
                viewHolderList.get(POS_MOVIE).mNoContentView.setVisibility(View.VISIBLE);
            }

            if (seriesCount > 0 && (response != null && response.getApigeeMyLibrary() != null && response.getApigeeMyLibrary().series != null)) {
                handleResult(POS_TVSHOW, response.getApigeeMyLibrary().series);
            } else {
                viewHolderList.get(POS_TVSHOW).hideLoading();
                viewHolderList.get(POS_TVSHOW).mNoContentView.setVisibility(View.VISIBLE);
            }
            // The entitlement listener is only needed while the flow runs.
            EntitlementManager.getInstance().removeListener(updateListener);
        }

        @Override
        public void onFailure(RequestsFlow sender, String requestIdentifier, Object errorResponse) {
            // The error passed to handleError is the one stored by the failed step. Retry
            // rebuilds the whole flow.
            VolleyError error = sender.getResponse(requestIdentifier, VolleyError.class);
            // Retry builds and starts a new flow through requestData.
            handleError(error, new Runnable() {
                @Override
                public void run() {
                    requestData();
                }
            }, new Runnable() {
                @Override
                public void run() {
                    // Ignoring the error shows the no-content state on both tabs.
                    handleResult(POS_MOVIE, null);
                    handleResult(POS_TVSHOW, null);
                }
            });
            EntitlementManager.getInstance().removeListener(updateListener);
        }

        @Override
        public void onCancelled(RequestsFlow sender) {
            EntitlementManager.getInstance().removeListener(updateListener);
            // Cancelling the flow also cancels the Volley requests still tracked for it.
            cancelRequests();
        }
    };

    /**
     * Caches and binds one page's list. A null list only hides loading and shows the no-content
     * message on that page.
     */
    private void handleResult(int position, ApigeeMyLibrary.LibraryList response) {
        if (response != null) {
            ApigeeMyLibrary.LibraryList libraryList;
            // Movie lists are bound as received, while series lists first lose any rentals that a
            // purchase already covers.
            if (position == POS_MOVIE) {
                libraryList = response;

            } else {
                libraryList = filterLibraryResponse(response);
            }
            // The list is cached before binding, so a page instantiated later gets the same list.
            resultArray.put(position, libraryList);
            MyLibraryResultBasePageHolder pageHolder = viewHolderList.get(position);
            pageHolder.bindData(libraryList);
        } else {
            if (position == POS_MOVIE) {
                viewHolderList.get(POS_MOVIE).hideLoading();
                viewHolderList.get(POS_MOVIE).mNoContentView.setVisibility(View.VISIBLE);
            } else {
                viewHolderList.get(POS_TVSHOW).hideLoading();
                viewHolderList.get(POS_TVSHOW).mNoContentView.setVisibility(View.VISIBLE);
            }
        }
    }

    // Drops rentals that are also among the purchases.
    private ApigeeMyLibrary.LibraryList filterLibraryResponse(ApigeeMyLibrary.LibraryList response) {

        ArrayList<RentedAsset> rentals = new ArrayList<>();
        ApigeeMyLibrary.LibraryList libraryListDatum = new ApigeeMyLibrary.LibraryList();
        // Purchases are kept unchanged. A rental is kept unless some purchase has the same id,
        // compared ignoring case. For example, purchases A1 and rentals a1, B2 leave only B2. With
        // a null input, the returned list keeps its default field values.
        if (response != null) {
            libraryListDatum.purchases = response.purchases;

            for (int i = 0; response.rentals != null && i < response.rentals.length; i++) {
                boolean assetExists = false;
                for (int j = 0; j < libraryListDatum.purchases.length; j++) {
                    // Null entries on either side are never compared, so a null rental is kept.
                    if(libraryListDatum.purchases[j]!=null && response.rentals[i]!=null)
                    if (libraryListDatum.purchases[j].id.equalsIgnoreCase(response.rentals[i].id)) {
                        assetExists = true;
                        break;
                    }
                }

                if (!assetExists) rentals.add(response.rentals[i]);
            }
            // The kept rentals are copied into an array sized to fit, so rentals ends up empty
            // rather than null when none remain or response.rentals was null.
            RentedAsset rentalArray[] = new RentedAsset[rentals.size()];
            rentalArray = rentals.toArray(rentalArray);
            libraryListDatum.rentals = rentalArray;
        }
        return libraryListDatum;
    }

    /**
     * Defines the three steps of the library load. Each id is handed to
     * MyLibraryRequestAdapter.onPerform.
     */
    private static class MyLibraryFlow extends ParallelRequestsFlow {

        public MyLibraryFlow(RequestsFlow.Adapter adapter, RequestsFlow.Listener listener) {
            super(adapter, listener);
        }

        @Override
        protected List<String> getRequestIds() {
            return Arrays.asList(REQUEST_ENTITLEMENT, REQUEST_MY_LIBRARY, REQUEST_BOOKMARK);
        }
    }

    private void cancelRequests() {
        // A new batch replaces the cancelled one, so requests added by a later flow are tracked
        // separately.
        volleyRequestsBatch.cancel();
        volleyRequestsBatch = new VolleyRequestsBatch();
    }

    public void release() {
        // Cancels the current flow if one exists.
        RequestsFlow.cancelIfNotNull(requestsFlow);
    }

    /**
     * Shared page state. ButterKnife fills the three views from the inflated page layout, and
     * subclasses turn a library list into recycler items.
     */
    public abstract class MyLibraryResultBasePageHolder {
        @Bind(R.id.my_library_loading_indicator)
        ProgressBar mLoadingIndicator;

        @Bind(R.id.my_library_recyclerview)
        RecyclerView mRecyclerView;

        @Bind(R.id.my_library_no_content)
        TextView mNoContentView;

        View mView;

        ApigeeMyLibrary.LibraryList libraryList;

        public MyLibraryResultBasePageHolder(View view) {
            mView = view;
            ButterKnife.bind(this, view);
            // The no-content text is set once here. Later code only toggles its visibility.
            mNoContentView.setText(mActivity.getResources().getString(R.string.message_mylibrary_nocontent));
        }

        public abstract void bindData(ApigeeMyLibrary.LibraryList responseData);

        public abstract void onDestroy();

        public void hideLoading() {
            mLoadingIndicator.setVisibility(View.GONE);
        }

        /**
         * Drops the held list and shows the loading indicator again.
         */
        public void clearAndShowLoading() {
            libraryList = null;
            if (mLoadingIndicator != null) {
                mLoadingIndicator.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Movies page. Phones get a vertical list. Other devices get a two-span grid in which item
     * view type 7 fills both spans and every other type uses its type number as its span.
     */
    public class MyLibraryMoviesResultPageHolder extends MyLibraryResultBasePageHolder {
        private MyLibraryRecyclerAdapter myLibraryRecyclerAdapter;

        public MyLibraryMoviesResultPageHolder(View itemView) {
            super(itemView);

            if(DeviceUtil.isPhone()) {
                mRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false));
            }else {
                GridLayoutManager mLayoutManager = new GridLayoutManager(itemView.getContext(), 2);
                mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return (myLibraryRecyclerAdapter.getItemViewType(position) == 7) ? 2 : myLibraryRecyclerAdapter.getItemViewType(position);
                    }
                });
                mRecyclerView.setLayoutManager(mLayoutManager);
            }
            mRecyclerView.setTag(this);
        }

        @Override
        public void bindData(ApigeeMyLibrary.LibraryList responseData) {
            // A null list only hides the loading indicator and leaves the no-content message as it
            // is.
            if (responseData == null) {
                hideLoading();
                return;
            }
            List<ApigeeAsset> values = new ArrayList<>();
            // Items are built in order: a Rented header, the rentals, an Owned header, then the
            // purchases.
            if (responseData.rentals != null && responseData.rentals.length > 0) {
                TitleApigeeAsset rentedMovies = new TitleApigeeAsset();
                rentedMovies.listHeader = "Rented";
                values.add(rentedMovies);
            }
            for (RentedAsset value : responseData.rentals != null ? responseData.rentals : new RentedAsset[0]) {
                values.add(value);
            }
            if (responseData.purchases.length > 0) {
                TitleApigeeAsset rentedMovies = new TitleApigeeAsset();
                rentedMovies.listHeader = "Owned";
                values.add(rentedMovies);
            }

            // Phones list each owned asset as its own item. Other devices group the owned assets
            // into OwnedAssetHolder rows.
            if(DeviceUtil.isPhone()){
                for (OwnedAsset value : responseData.purchases) {
                    values.add(value);
                }
            } else {
                ArrayList<OwnedAsset> purchasesList = new ArrayList<>();
                for (OwnedAsset value : responseData.purchases) {
                    purchasesList.add(value);
                }

                // Owned assets are grouped into rails of GRID_COUNT items.
                int GRID_COUNT = 7;
                int size = purchasesList.size();
                // The row count rounds up. For example, 15 purchases give 15/7 = 2 rows plus 1 for
                // the remainder, so 3 rows cover indexes 0-7, 7-14 and 14-15.
                int holderSize = size/GRID_COUNT;
                if(size%GRID_COUNT>0){
                    holderSize++;
                }
                for (int i = 0; i< holderSize;i++){
                    OwnedAssetHolder ownedAssetHolder = new OwnedAssetHolder();
                    // The last row ends at the list size instead of after a full GRID_COUNT.
                    if((i+1)*GRID_COUNT<purchasesList.size()){
                        ownedAssetHolder.ownedAssetList = purchasesList.subList(i*GRID_COUNT,(i+1)*GRID_COUNT);
                    } else {
                        ownedAssetHolder.ownedAssetList = purchasesList.subList(i*GRID_COUNT,purchasesList.size());
                    }
                    values.add(ownedAssetHolder);
                }
            }
            if (values.size() > 0) {
                // Each bind builds a new adapter that shares expiryInfoMap, so rented items can
                // show their purchase options.
                myLibraryRecyclerAdapter = new MyLibraryRecyclerAdapter(POS_MOVIE, values,expiryInfoMap, mActivity);
                mRecyclerView.setAdapter(myLibraryRecyclerAdapter);
            } else {
                mNoContentView.setVisibility(View.VISIBLE);
            }
            mLoadingIndicator.setVisibility(View.GONE);
        }

        @Override
        public void onDestroy() {
            // Releases the adapter created by the last bindData.
            myLibraryRecyclerAdapter.release();
        }
    }

    /**
     * Series page. It uses a fixed-size grid with 2 columns on phones and 4 otherwise, with
     * spacing between cells.
     */
    public class MyLibrarySeriesResultPageHolder extends MyLibraryResultBasePageHolder {
        public MyLibrarySeriesResultPageHolder(View itemView) {
            super(itemView);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setTag(this);
            mRecyclerView.setPadding(10, 20, 10, 10);
            mRecyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), DeviceUtil.isPhone()?2:4, GridLayoutManager.VERTICAL, false));
            mRecyclerView.addItemDecoration(new GridSpacesItemDecoration(10));
        }

        @Override
        public void bindData(ApigeeMyLibrary.LibraryList responseData) {
            List<ApigeeAsset> values = new ArrayList<>();

            // Rentals come first, then purchases, in one flat grid with no headers. Both arrays
            // must be non-null for asList. Series lists arrive through filterLibraryResponse,
            // whose rentals array is never null.
            values.addAll(Arrays.asList(responseData.rentals));
            values.addAll(Arrays.asList(responseData.purchases));
            Bundle bundle = new Bundle();
            if (values.size() > 0) {
                MyLibraryRecyclerAdapter myLibraryRecyclerAdapter = new MyLibraryRecyclerAdapter(POS_TVSHOW, values,expiryInfoMap, mActivity);
                mRecyclerView.setAdapter(myLibraryRecyclerAdapter);
            } else {
                mNoContentView.setVisibility(View.VISIBLE);
            }
            mLoadingIndicator.setVisibility(View.GONE);
        }

        @Override
        public void onDestroy() {
            //Nothing to release
        }
    }
}
