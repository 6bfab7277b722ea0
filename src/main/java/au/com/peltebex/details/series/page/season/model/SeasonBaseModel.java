/*
 * Season page model contract that adds an asynchronous purchase options request for an asset id.
 */
package au.com.peltebex.details.series.page.season.model;

import au.com.peltebex.apigee.response.PurchaseOptionsResponse;
import au.com.peltebex.common.BPMException;
import au.com.peltebex.common.Callback;
import au.com.peltebex.details.common.mvp.DetailsModel;

public interface SeasonBaseModel extends DetailsModel{
    void requestPurchaseOptions(String assetId, Callback<PurchaseOptionsResponse, BPMException> callback);
}
