/*
 * Connects a library page holder's three annotated fields to views in the page layout, and clears
 * them again. bind looks up each required view by id and casts it to the field's type. The quoted
 * field name labels the lookup error when a view is missing.
 */
package au.com.peltebex.mylibrary.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import au.com.peltebex.R;

import butterknife.ButterKnife;

public class MyLibraryViewPagerAdapter$MyLibraryResultBasePageHolder$$ViewBinder<T extends MyLibraryViewPagerAdapter.MyLibraryResultBasePageHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_library_loading_indicator, "field 'mLoadingIndicator'");
    target.mLoadingIndicator = finder.castView(view, R.id.my_library_loading_indicator, "field 'mLoadingIndicator'");
    view = finder.findRequiredView(source, R.id.my_library_recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.my_library_recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.my_library_no_content, "field 'mNoContentView'");
    target.mNoContentView = finder.castView(view, R.id.my_library_no_content, "field 'mNoContentView'");
  }

  /**
   * Nulls every bound field so the holder no longer refers to the page's views.
   */
  @Override public void unbind(T target) {
    target.mLoadingIndicator = null;
    target.mRecyclerView = null;
    target.mNoContentView = null;
  }
}
