/*
 * Base for a piece of UI built from one layout resource. addToParent inflates the layout, binds
 * this object's ButterKnife fields, inserts the root into a parent and then calls onInflate.
 * bindView instead adopts an existing view and does not call onInflate. removeFromParent detaches
 * the root and calls onDestroy, and the context, resource, string and image-loader helpers read
 * from root, so they work only once root is set.
 */
package au.com.peltebex.common.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import au.com.peltebex.common.utils.ui.UIUtil;
import au.com.peltebex.network.VolleyManager;

import butterknife.ButterKnife;

import com.android.volley.toolbox.ImageLoader;

public abstract class SubPageHolder {
    protected ViewGroup root;
    @LayoutRes
    private int subPageLayoutResId;

    public SubPageHolder(@LayoutRes int subPageLayoutResId) {
        this.subPageLayoutResId = subPageLayoutResId;
    }

    public void addToParent(ViewGroup parent, int index) {
        root = (ViewGroup) UIUtil.inflate(parent, subPageLayoutResId);
        ButterKnife.bind(this, root);
        // A negative index appends at the end, which is how the one-argument addToParent works
        // through -1; any other value inserts at that position.
        if (index < 0)
            parent.addView(root);
        else
            parent.addView(root, index);
        // onInflate runs last so subclass hooks see views that are bound and already in the
        // parent.
        onInflate();
    }

    public void bindView(ViewGroup v) {
        root = v;
        ButterKnife.bind(this, root);
    }

    public void onInflate() {

    }

    public void addToParent(ViewGroup parent) {
        addToParent(parent, -1);
    }

    public void removeFromParent() {
        ((ViewGroup) root.getParent()).removeView(root);
        onDestroy();
    }

    public ViewGroup getRoot() {
        return root;
    }

    public void addView(SubPageHolder holder) {
        holder.addToParent(root);
    }

    public FragmentActivity getActivity() {
        // Gives null when the root's context is not a FragmentActivity, so getImageLoader then
        // passes null to VolleyManager.
        return (root.getContext() instanceof FragmentActivity) ? (FragmentActivity) root.getContext() : null;
    }

    public Context getContext() {
        return root.getContext();
    }

    protected Resources getResources() {
        return root.getResources();
    }

    protected @NonNull
    String getString(@StringRes int id, Object... args) {
        // args fill the format placeholders of the string resource.
        return getResources().getString(id, args);
    }

    protected ImageLoader getImageLoader() {
        return VolleyManager.getInstance(getActivity()).getImageLoader();
    }

    public void onDestroy() {

    }
}
