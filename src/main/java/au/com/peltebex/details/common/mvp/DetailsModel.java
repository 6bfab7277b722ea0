/*
 * Model contract that extends UserModel with one asynchronous request for an EmbedToken, delivered
 * through a Callback or failing with BPMException.
 */
package au.com.peltebex.details.common.mvp;

import au.com.peltebex.common.BPMException;
import au.com.peltebex.common.Callback;
import au.com.peltebex.common.mvp.model.UserModel;
import au.com.peltebex.player.EmbedToken;

public interface DetailsModel extends UserModel {

    void requestVelmenixPlayerToken4Chromecast(Callback<EmbedToken, BPMException> callback);
}
