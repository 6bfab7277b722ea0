/*
 * Builds a page from a layout and one data object of type T. The constructor keeps the asset and
 * makes a BPMPageHelper from the parent's context. Once SubPageHolder has inflated and bound the
 * layout, onInflate hands the asset to the subclass's bindAsset. The UserView calls for quick
 * login, app settings, toasts and progress dialogs all go to that helper.
 */
package au.com.peltebex.common.viewholder;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import au.com.peltebex.common.BPMPageHelper;
import au.com.peltebex.common.Executable;
import au.com.peltebex.common.mvp.view.UserView;
import au.com.peltebex.network.VolleyManager;

import com.android.volley.toolbox.NetworkImageView;

public abstract class PageHolder<T> extends SubPageHolder implements UserView {

    protected Context context;
    protected T pageAsset;
    protected BPMPageHelper pageHelper;

    public PageHolder(ViewGroup parent, int layoutResId, T pageAsset) {
        super(layoutResId);
        this.pageAsset = pageAsset;
        context = parent.getContext();
        // The parent's context is cast to FragmentActivity, so this holder can only be built under
        // a view whose context is one; any other context throws ClassCastException here.
        pageHelper = new BPMPageHelper((FragmentActivity) context);
    }

    @Override
    public void onInflate() {
        // super runs first so the base hook is done before bindAsset; by this point ButterKnife
        // has already bound the views, so bindAsset can fill them.
        super.onInflate();
        bindAsset(pageAsset);
    }

    protected abstract void bindAsset(T asset);

    public abstract String getHeroPosterUrl();

    /**
     * Defaults to an empty string for pages that have no product name.
     */
    public String getProductName () {
        return "";
    }

    @Override
    public void showQuickLogin() {
        pageHelper.showQuickLogin();
    }

    @Override
    public void showConfirmAppSetting(Executable onConfirmedAppSetting) {
        pageHelper.showConfirmAppSetting(onConfirmedAppSetting);
    }

    protected void setImageUrl(NetworkImageView imageView, String imageUrl) {
        // Loads through the image loader of the VolleyManager instance for the image view's own
        // context.
        imageView.setImageUrl(imageUrl, VolleyManager.getInstance(imageView.getContext()).getImageLoader());
    }

    @Override
    public void showToast(String text) {
        pageHelper.showToast(text);
    }

    @Override
    public void showProgressDialog(String message) {
        pageHelper.showProgressDialog(message);
    }

    @Override
    public void hideProgressDialog() {
        pageHelper.hideProgressDialog();
    }

    protected View inflate(@LayoutRes int layout, ViewGroup parent, boolean attachToRoot) {
        return LayoutInflater.from(context).inflate(layout, parent, attachToRoot);
    }
}
