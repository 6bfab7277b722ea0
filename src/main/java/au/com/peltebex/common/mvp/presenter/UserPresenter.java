/*
 * Presenter hooks for reacting to a completed login and for releasing resources.
 */
package au.com.peltebex.common.mvp.presenter;

public interface UserPresenter {
    void onLoggedIn();
    void release();
}
