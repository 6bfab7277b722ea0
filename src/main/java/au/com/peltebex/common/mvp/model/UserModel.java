/*
 * Login, app setup, parental control and uid queries a user model answers, plus token refresh and
 * release.
 */
package au.com.peltebex.common.mvp.model;

import au.com.peltebex.account.UserManager;

public interface UserModel {
    boolean isLoggedIn();
    void release();
    boolean isAppSettingCompleted();
    boolean isParentalControlEnabled();
    int getParentalControlLevel();
    String getUid();
    void seamlessLogin(UserManager.LogInListener logInListener);
}
