/*
 * Screen actions a user presenter can request: setup confirmation, quick login, progress dialog,
 * errors and toasts.
 */
package au.com.peltebex.common.mvp.view;

import au.com.peltebex.common.Executable;

public interface UserView {
    void showConfirmAppSetting(Executable onConfirmed);
    void showQuickLogin();
    void showProgressDialog(String title);
    void hideProgressDialog();
    void showError(String errorMessage);
    void showToast(String message);
}
