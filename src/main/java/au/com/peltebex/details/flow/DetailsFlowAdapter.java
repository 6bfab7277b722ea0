package au.com.peltebex.details.flow;

import au.com.peltebex.network.requestflow.RequestsFlow;

/**
 * An implementation of {@link au.com.peltebex.network.requestflow.RequestsFlow.Adapter}
 * that dispatches a callback based on the key of triggered request to an appropriate
 * method that an implementing class must override.
 */
public abstract class DetailsFlowAdapter implements RequestsFlow.Adapter {
    /**
     * The key's value differs from its constant name. Callers must pass this constant, not a
     * literal built from the name.
     */
    public static final String LOAD_BOOKMARK = "REQUEST_BOOKMARK";
    public static final String LOAD_ASSET = "LOAD_ASSET";
    public static final String LOAD_REVIEWS = "LOAD_REVIEWS";
    public static final String LOAD_PURCHASED_DATA = "LOAD_PURCHASED_DATA";
    public static final String LOAD_WISHLIST_ID = "LOAD_WISHLIST_ID";

    /**
     * Final, so subclasses handle each request only through the abstract methods below. Keys not
     * listed here are ignored.
     */
    @Override
    public final void onPerform(RequestsFlow flow, String key) {
        // Delegate each request perform to subclasses' special definition for easier usage
        switch (key) {
            // Every case passes the same key on unchanged, so one handler could be reached from
            // several keys if cases were merged.
            case LOAD_ASSET:
                loadAsset(flow, key);
                break;
            case LOAD_REVIEWS:
                loadReviews(flow, key);
                break;
            case LOAD_PURCHASED_DATA:
                loadPurchasedData(flow, key);
                break;
            case LOAD_BOOKMARK:
                loadBookmark(flow, key);
                break;
            case LOAD_WISHLIST_ID:
                loadWishlistId(flow, key);
                break;
        }
    }

    /**
     * Loads an asset for an item by performing the required asset request.
     * @param flow flow that has performed the request.
     * @param key the identifier of the performed request.
     */
    public abstract void loadAsset(RequestsFlow flow, String key);

    /**
     * Loads reviews data for current asset by performing the required request.
     * @param flow flow that has performed the request.
     * @param key the identifier of the performed request.
     */
    public abstract void loadReviews(RequestsFlow flow, String key);

    /**
     * Loads the user-specific data for current asset to indicate the purchased
     * status.
     * @param flow flow that has performed the request.
     * @param key the identifier of the performed request.
     */
    public abstract void loadPurchasedData(RequestsFlow flow, String key);

    /**
     * Loads bookmark by performing the required request.
     * @param flow flow that has performed the request.
     * @param key the identifier of the performed request.
     */
    public abstract void loadBookmark(RequestsFlow flow, String key);

    /**
     * Loads the wishlist id of the asset by performing the required request.
     * @param flow flow that has performed the request.
     * @param key the identifier of the performed request.
     */
    public abstract void loadWishlistId(RequestsFlow flow, String key);
}
