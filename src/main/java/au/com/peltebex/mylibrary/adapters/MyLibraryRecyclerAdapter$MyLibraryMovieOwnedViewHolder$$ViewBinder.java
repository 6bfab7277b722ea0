/*
 * Binds the owned-row holder's linearLayout field to the R.id.root_container view and sets it back
 * to null on unbind. A missing or wrongly typed view fails the required lookup or the cast.
 */
package au.com.peltebex.mylibrary.adapters;

import android.view.View;
import android.widget.LinearLayout;

import au.com.peltebex.R;

import butterknife.ButterKnife;

public class MyLibraryRecyclerAdapter$MyLibraryMovieOwnedViewHolder$$ViewBinder<T extends MyLibraryRecyclerAdapter.MyLibraryMovieOwnedViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root_container, "field 'linearLayout'");
    target.linearLayout = finder.castView(view, R.id.root_container, "field 'linearLayout'");
  }

  @Override public void unbind(T target) {
    target.linearLayout = null;
  }
}
