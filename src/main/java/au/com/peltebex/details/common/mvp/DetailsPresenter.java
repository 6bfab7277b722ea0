/*
 * Marker interface extending UserPresenter without adding methods of its own.
 */
package au.com.peltebex.details.common.mvp;

import au.com.peltebex.common.mvp.presenter.UserPresenter;

public interface DetailsPresenter extends UserPresenter {

}
