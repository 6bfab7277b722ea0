/*
 * Keeps the user's active entitlements in memory and answers whether an offer, an asset or a set
 * of play buttons is entitled and until when. update fetches the entitlement list for the current
 * user over Volley, one request at a time; a reply replaces the whole map and each registered
 * listener gets onUpdate, or onError on failure. The lookup methods all go through
 * isAssetEntitled(String), which reads only the map, so they answer as if nothing were entitled
 * until a fetch has succeeded. A shared instance is reached through getInstance.
 */
package au.com.peltebex.entitlement;

import android.text.TextUtils;

import au.com.peltebex.account.UserManager;
import au.com.peltebex.apigee.ApigeeManager;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.apigee.response.Consume;
import au.com.peltebex.apigee.response.PurchaseOptions;
import au.com.peltebex.common.BPMApplication;
import au.com.peltebex.data.Entitlement;
import au.com.peltebex.login.BpmErrorListener;
import au.com.peltebex.network.VolleyManager;
import au.com.peltebex.network.request.RequestFactory;
import au.com.peltebex.payment.page.confirmpayment.PaymentUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EntitlementManager {
    /**
     * Active entitlements keyed by entitlement id; starts as an empty immutable map and is swapped
     * for a new map on each successful update.
     */
    private Map<String, Entitlement> entitlementMap;
    /**
     * True while an entitlement request is in flight; cleared in both the success and error
     * callbacks so later updates can run.
     */
    private boolean isUpdating;
    private RequestFactory requestFactory;
    private UserManager userManager;
    private List<UpdateListener> updateListenerList;

    /**
     * Holder idiom: the shared instance is built on the first getInstance call, not when
     * EntitlementManager itself is loaded.
     */
    private static class LazyHolder { private static final EntitlementManager INSTANCE = new EntitlementManager(); }

    public EntitlementManager() {
        entitlementMap = Collections.emptyMap();
        isUpdating = false;
        // The request factory and user manager are captured once here; update reads the UID from
        // this user manager each time it runs.
        requestFactory = ApigeeManager.getInstance().getRequestFactory();
        userManager = UserManager.getInstance(BPMApplication.getContext());
        updateListenerList = new ArrayList<>();
    }

    public static EntitlementManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    public void update() {
        // Calls made while a request is pending do nothing; callers still hear the outcome through
        // their listeners when the pending request finishes.
        if (!isUpdating) {
            isUpdating = true;
            VolleyManager.getInstance(BPMApplication.getContext()).addToRequestQueue(
            requestFactory.getEntitlementsRequest(userManager.getUID(),
                new Response.Listener<Entitlement[]>() {
                    @Override
                    public void onResponse(Entitlement[] response, Request originalRequest) {
                        // Cleared before parsing, so a listener reacting to onUpdate can start a
                        // new update.
                        isUpdating = false;
                        parseResponse(response);
                    }
                },
                new BpmErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error, Request originalRequest) {
                        super.onErrorResponse(error, originalRequest);
                        isUpdating = false;
                        notifyError(error);
                    }
                }
            ));
        }
    }

    private void notifyError(VolleyError error) {
        // With no listeners the error is simply dropped.
        if ((updateListenerList != null) && !updateListenerList.isEmpty()) {
            // A copy, as listeners remove themselves when told.
            for (UpdateListener updateListener : new ArrayList<>(updateListenerList)) {
                updateListener.onError(error);
            }
        }
    }

    private void parseResponse(Entitlement[] response) {
        // Entitlements absent from this reply are dropped, and for a repeated id the last active
        // entry wins.
        entitlementMap = new HashMap<>();
        for (Entitlement cursorEntitlement : response) {
            if (cursorEntitlement.active) {
                // only store active entitlement
                entitlementMap.put(cursorEntitlement.getEntitlementId(), cursorEntitlement);
            } // ignore inactive entitlement
        }

        // Iterates a copy, as notifyError does, so listeners may remove themselves in onUpdate.
        for (UpdateListener updateListener : new ArrayList<>(updateListenerList)) {
            updateListener.onUpdate();
        }
    }

    public boolean isAssetEntitled(String assetOfferID) {
        boolean isAssetEntitled = false;
        // A null or empty id, or one not in the map (inactive or never fetched), is not entitled.
        if (!TextUtils.isEmpty(assetOfferID) && entitlementMap.containsKey(assetOfferID)) {
            // An endTimestamp above 0 is an expiry in epoch milliseconds checked against the
            // device clock; 0 or less means no expiry. E.g. endTimestamp 0 gives true, an
            // endTimestamp one second in the past gives false.
            if (entitlementMap.get(assetOfferID).endTimestamp > 0) {
                isAssetEntitled = entitlementMap.get(assetOfferID).endTimestamp > System.currentTimeMillis();
            } else {
                isAssetEntitled = true;
            }
        }
        return isAssetEntitled;
    }

    /**
     * Provide |Consume[]| for the |asset| with offerId inside |entitlementMap|
     *
     * For each rendition type the entitled consume with the latest expiry time is picked.
     * - SD and HD consumes are both entitled
     *     => HD first, then SD
     * - only one of them is entitled
     *     => only that consume
     * - nothing is entitled
     *     => empty array
     */
    public Consume[] getEntitledConsumes(ApigeeAsset asset) {
        Consume[] entitledConsumes = new Consume[0];
        boolean assetHasConsume = asset != null && asset.renditions != null &&
                asset.renditions.consume != null && asset.renditions.consume.length > 0;
        if (assetHasConsume) {
            Consume hdConsume = null;
            Consume sdConsume = null;
            // Consumes whose rendition type is neither SD nor HD (matched ignoring case) are
            // skipped even when entitled.
            for (Consume consume : asset.renditions.consume) {
                if (isAssetEntitled(consume.offerId)) {
                    if ("SD".equalsIgnoreCase(consume.renditionType)) {
                        sdConsume = findConsume(consume, sdConsume);
                    } else if ("HD".equalsIgnoreCase(consume.renditionType)) {
                        hdConsume = findConsume(consume, hdConsume);
                    }
                }
            }

            if ((sdConsume != null) && (hdConsume != null)) {
                entitledConsumes = new Consume[]{hdConsume, sdConsume}; // favour HD
            } else if (sdConsume != null) {
                entitledConsumes = new Consume[]{sdConsume};
            } else if (hdConsume != null) {
                entitledConsumes = new Consume[]{hdConsume};
            } // else nothing is entitled, return empty array
        }
        return entitledConsumes;
    }

    /**
     * Returns whichever of the two consumes has the later expiry from getExpiryTime; on a tie the
     * earlier pick lastConsume is kept, and with no earlier pick the new consume wins.
     */
    private Consume findConsume(Consume consume, Consume lastConsume) {
        long currentExpiryTime = getExpiryTime(consume.offerId);
        if (lastConsume != null) {
            long lastExpiryTime = getExpiryTime(lastConsume.offerId);
            consume = (currentExpiryTime > lastExpiryTime) ? consume : lastConsume;
        }
        return consume;
    }

    /**
     * same method as above, but accept ApigeeAsset type instead
     */
    public boolean isAssetEntitled(ApigeeAsset asset) {
        boolean isAssetEntitled = false;
        boolean assetHasConsume = asset != null && asset.renditions != null &&
                asset.renditions.consume != null && asset.renditions.consume.length > 0;
        if (assetHasConsume) {
            // Returns true at the first entitled consume; rendition type plays no part here,
            // unlike in getEntitledConsumes.
            for (Consume consume : asset.renditions.consume) {
                if (isAssetEntitled(consume.offerId)) {
                    isAssetEntitled = true;
                    break;
                }
            }
        }
        return isAssetEntitled;
    }

    public long getExpiryTime(PurchaseOptions.Button[] playButtons) {
        //TODO: sanity check
        List<Long> concreteList = new ArrayList<>();
        // Each button maps to an entitlement id, and getExpiryTime gives -1 for ones not entitled.
        for (PurchaseOptions.Button button : playButtons) {
            concreteList.add(getExpiryTime(PaymentUtils.getEntitlementId(button)));
        }

        // Starting at 0 means unentitled (-1) buttons never win: expiries [-1, 5000] give 5000,
        // while all -1 or an empty array give 0.
        long maxTime = 0;
        for (long expiryTime : concreteList) maxTime = (expiryTime > maxTime) ? expiryTime : maxTime;
        return maxTime;
    }

    /**
     * return the end timestamp of the entitlement.
     * @param entitlementId
     * @return -1 if the entitlement is not entitled
     */
    public long getExpiryTime(String entitlementId) {
        // The entitled check runs first, so the map lookup always finds an entry; an entitled
        // offer with no expiry yields its stored endTimestamp, which is 0 or less.
        return isAssetEntitled(entitlementId) ? entitlementMap.get(entitlementId).endTimestamp : -1;
    }

    public void addListener(UpdateListener updateListener) {
        // No duplicate check: a listener added twice is notified twice, and each removeListener
        // call drops one entry.
        updateListenerList.add(updateListener);
    }

    public void removeListener(UpdateListener updateListener) {
        updateListenerList.remove(updateListener);
    }

    /**
     * Subclasses must implement onUpdate; onError is optional and does nothing by default.
     */
    public abstract static class UpdateListener {
        public void onError(VolleyError error) { }
        public abstract void onUpdate();
    }
}
