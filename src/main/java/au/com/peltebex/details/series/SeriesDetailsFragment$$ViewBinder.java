/*
 * Binds SeriesDetailsFragment's view fields: bind looks up each required view by id in the
 * inflated layout and casts it to the field's type, and unbind sets the same seven fields back to
 * null. Butter Knife's findRequiredView fails with the quoted field description when an id is
 * missing from the layout, and castView fails the same way when the type does not match.
 */
package au.com.peltebex.details.series;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import au.com.peltebex.R;
import au.com.peltebex.common.view.FeedbackLayout;
import au.com.peltebex.common.view.systeminsets.SystemInsetsFrameLayout;

import butterknife.ButterKnife;

import com.android.volley.toolbox.NetworkImageView;

public class SeriesDetailsFragment$$ViewBinder<T extends SeriesDetailsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.feedback_layout, "field 'feedbackLayout'");
    target.feedbackLayout = finder.castView(view, R.id.feedback_layout, "field 'feedbackLayout'");
    view = finder.findRequiredView(source, R.id.appbarlayout, "field 'appBarLayout'");
    target.appBarLayout = finder.castView(view, R.id.appbarlayout, "field 'appBarLayout'");
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabs, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.series_details_hero_image, "field 'heroImage'");
    target.heroImage = finder.castView(view, R.id.series_details_hero_image, "field 'heroImage'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    // The field is declared as a plain View, so no cast is needed.
    target.content = view;
    view = finder.findRequiredView(source, R.id.window_container, "field 'systemInsetsFrameLayout'");
    target.systemInsetsFrameLayout = finder.castView(view, R.id.window_container, "field 'systemInsetsFrameLayout'");
  }

  @Override
  public void unbind(T target) {
    target.feedbackLayout = null;
    target.appBarLayout = null;
    target.pager = null;
    target.tabLayout = null;
    target.heroImage = null;
    target.content = null;
    target.systemInsetsFrameLayout = null;
  }
}
