/*
 * Connects a season header row to its four views. bind finds the synopsis text, the purchase
 * button, the tag list and the parental rating view by id. It casts each one to its field's type
 * and fails if any id is absent. unbind nulls the same four fields.
 */
package au.com.peltebex.details.series.page.season;

import android.view.View;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.common.view.ParentalRatingView;
import au.com.peltebex.details.common.view.TagList;

import butterknife.ButterKnife;

public class SeasonPageHolder$HeaderViewHolder$$ViewBinder<T extends SeasonPageHolder.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup passes the field name so that a missing or wrongly typed view can be reported
    // against it.
    view = (View) finder.findRequiredView(source, R.id.description, "field 'description'");
    target.description = (TextView) finder.castView(view, R.id.description, "field 'description'");
    view = (View) finder.findRequiredView(source, R.id.season_purchase_btn, "field 'seasonPurchaseBtn'");
    target.seasonPurchaseBtn = (TextView) finder.castView(view, R.id.season_purchase_btn, "field 'seasonPurchaseBtn'");
    view = (View) finder.findRequiredView(source, R.id.taglist, "field 'tagList'");
    target.tagList = (TagList) finder.castView(view, R.id.taglist, "field 'tagList'");
    view = (View) finder.findRequiredView(source, R.id.parental_rating_view, "field 'parentalRatingView'");
    target.parentalRatingView = (ParentalRatingView) finder.castView(view, R.id.parental_rating_view, "field 'parentalRatingView'");
  }

  /**
   * Leaves the header holding no views once its row is unbound.
   */
  @Override public void unbind(T target) {
    target.description = null;
    target.seasonPurchaseBtn = null;
    target.tagList = null;
    target.parentalRatingView = null;
  }
}
