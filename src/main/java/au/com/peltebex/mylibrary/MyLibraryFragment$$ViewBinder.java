/*
 * Connects the fragment's view pager and loading indicator fields to views in an inflated layout:
 * bind looks each one up by resource id, casts it and stores it, and unbind clears both fields.
 */
package au.com.peltebex.mylibrary;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;

import au.com.peltebex.R;

import butterknife.ButterKnife;

public class MyLibraryFragment$$ViewBinder<T extends MyLibraryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the error raised when the id is absent from source.
    view = finder.findRequiredView(source, R.id.my_library_view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.my_library_view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.my_library_loading_indicator, "field 'mLoadingIndicator'");
    target.mLoadingIndicator = finder.castView(view, R.id.my_library_loading_indicator, "field 'mLoadingIndicator'");
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mLoadingIndicator = null;
  }
}
