/*
 * View contract extending UserView with two playback starts: one takes a token and video id, the
 * other an embed code.
 */
package au.com.peltebex.details.common.mvp;

import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.common.mvp.view.UserView;

public interface DetailsView extends UserView {

    void startPlaybackFlow(ApigeeAsset apigeeAsset, String token, String videoId, long lastPosition, boolean updateProgress);

    void startTrailerPlaybackFlow(ApigeeAsset apigeeAsset, String embedCode, long lastPosition, boolean updateProgress);
}
