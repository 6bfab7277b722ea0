/*
 * Binds the three views of a search page holder by finding each required view id in the inflated
 * page and casting it into the matching holder field; unbind clears the same three fields.
 */
package au.com.peltebex.search;

import android.view.View;

import au.com.peltebex.R;

import butterknife.ButterKnife;

public class SearchResultViewPagerAdapter$SearchResultBasePageHolder$$ViewBinder<T extends SearchResultViewPagerAdapter.SearchResultBasePageHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string names the target field for the error ButterKnife raises if the id is missing from
    // the layout.
    view = finder.findRequiredView(source, R.id.search_result_recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.search_result_recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.search_result_message, "field 'mMessageText'");
    target.mMessageText = finder.castView(view, R.id.search_result_message, "field 'mMessageText'");
    view = finder.findRequiredView(source, R.id.search_loading_indicator, "field 'mLoadingIndicator'");
    target.mLoadingIndicator = finder.castView(view, R.id.search_loading_indicator, "field 'mLoadingIndicator'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mMessageText = null;
    target.mLoadingIndicator = null;
  }
}
