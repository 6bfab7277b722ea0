/*
 * Binds CastingList's expand icon, director and actor containers and director section line by
 * resource id. findRequiredView fails, naming the field, if any id is absent from the inflated
 * layout. unbind nulls all four fields.
 */
package au.com.peltebex.details.common.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import au.com.peltebex.R;
import au.com.peltebex.common.view.SectionLine;

import butterknife.ButterKnife;

public class CastingList$$ViewBinder<T extends CastingList> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.cast_expand_icon, "field 'mExpandCastListBtn'");
    target.mExpandCastListBtn = (ImageView) finder.castView(view, R.id.cast_expand_icon, "field 'mExpandCastListBtn'");
    view = (View) finder.findRequiredView(source, R.id.directorlist, "field 'directorList'");
    target.directorList = (LinearLayout) finder.castView(view, R.id.directorlist, "field 'directorList'");
    view = (View) finder.findRequiredView(source, R.id.actorlist, "field 'actorList'");
    target.actorList = (LinearLayout) finder.castView(view, R.id.actorlist, "field 'actorList'");
    view = (View) finder.findRequiredView(source, R.id.sectionline_director, "field 'sectionLineDirector'");
    target.sectionLineDirector = (SectionLine) finder.castView(view, R.id.sectionline_director, "field 'sectionLineDirector'");
  }

  @Override public void unbind(T target) {
    target.mExpandCastListBtn = null;
    target.directorList = null;
    target.actorList = null;
    target.sectionLineDirector = null;
  }
}
