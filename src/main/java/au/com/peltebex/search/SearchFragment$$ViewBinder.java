/*
 * Looks up the nine views that SearchFragment keeps in fields, by resource id in the given source,
 * and assigns them; unbind later nulls the same nine fields. Every lookup is required, so a layout
 * that lacks any of these ids fails in bind rather than leaving a null field behind.
 */
package au.com.peltebex.search;

import android.view.View;

import au.com.peltebex.R;

import butterknife.ButterKnife;

public class SearchFragment$$ViewBinder<T extends SearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_container, "field 'tabContainer'");
    // castView converts the found view to the field's declared type, here a FrameLayout; a view of
    // another type makes bind fail, with the quoted field name in the message.
    target.tabContainer = finder.castView(view, R.id.tab_container, "field 'tabContainer'");
    view = finder.findRequiredView(source, R.id.search_keyword_input, "field 'mSearchKeyword'");
    target.mSearchKeyword = finder.castView(view, R.id.search_keyword_input, "field 'mSearchKeyword'");
    view = finder.findRequiredView(source, R.id.clear_input_btn, "field 'mClearInputBtn'");
    target.mClearInputBtn = finder.castView(view, R.id.clear_input_btn, "field 'mClearInputBtn'");
    view = finder.findRequiredView(source, R.id.suggestion_list, "field 'mSuggestionList'");
    target.mSuggestionList = finder.castView(view, R.id.suggestion_list, "field 'mSuggestionList'");
    view = finder.findRequiredView(source, R.id.search_result_viewpager, "field 'mSearchResultViewPager'");
    target.mSearchResultViewPager = finder.castView(view, R.id.search_result_viewpager, "field 'mSearchResultViewPager'");
    view = finder.findRequiredView(source, R.id.searchresult_slidingstrip_container, "field 'mSlidingStripContainer'");
    target.mSlidingStripContainer = finder.castView(view, R.id.searchresult_slidingstrip_container, "field 'mSlidingStripContainer'");
    view = finder.findRequiredView(source, R.id.system_insets_layout, "field 'insetsRelativeLayout'");
    target.insetsRelativeLayout = finder.castView(view, R.id.system_insets_layout, "field 'insetsRelativeLayout'");
    view = finder.findRequiredView(source, R.id.toolbar_row, "field 'toolbarRow'");
    // toolbarRow is declared as a plain View, so the found view is assigned without a cast.
    target.toolbarRow = view;
    view = finder.findRequiredView(source, R.id.chromecast_button, "field 'mediaRouteButton'");
    target.mediaRouteButton = finder.castView(view, R.id.chromecast_button, "field 'mediaRouteButton'");
  }

  /**
   * Drops all nine references so the fragment holds no views after this call; the fields read null
   * until the next bind.
   */
  @Override public void unbind(T target) {
    target.tabContainer = null;
    target.mSearchKeyword = null;
    target.mClearInputBtn = null;
    target.mSuggestionList = null;
    target.mSearchResultViewPager = null;
    target.mSlidingStripContainer = null;
    target.insetsRelativeLayout = null;
    target.toolbarRow = null;
    target.mediaRouteButton = null;
  }
}
