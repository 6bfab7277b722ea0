/*
 * Fills the two view fields of PeopleSearchRecyclerAdapter.PeopleViewHolder by resource id and
 * clears them again, which is what ButterKnife.bind in that holder's constructor reaches.
 */
package au.com.peltebex.search;

import android.view.View;

import au.com.peltebex.R;

import butterknife.ButterKnife;

public class PeopleSearchRecyclerAdapter$PeopleViewHolder$$ViewBinder<T extends PeopleSearchRecyclerAdapter.PeopleViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source view, and castView fails when
    // the found view does not fit the field's type; the quoted text names the field in those
    // errors.
    view = finder.findRequiredView(source, R.id.info_text, "field 'textviewPersonName'");
    target.textviewPersonName = finder.castView(view, R.id.info_text, "field 'textviewPersonName'");
    view = finder.findRequiredView(source, R.id.imageview, "field 'imageViewProfilePic'");
    target.imageViewProfilePic = finder.castView(view, R.id.imageview, "field 'imageViewProfilePic'");
  }

  /**
   * Nulls both fields so the holder no longer refers to the views.
   */
  @Override public void unbind(T target) {
    target.textviewPersonName = null;
    target.imageViewProfilePic = null;
  }
}
