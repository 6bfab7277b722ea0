/*
 * Wires the header holder's textViewHeader field to the R.id.textview_header view in the source
 * when binding and clears it on unbind. The lookup is required, so a missing view fails with the
 * field's description.
 */
package au.com.peltebex.mylibrary.adapters;

import android.view.View;
import android.widget.TextView;

import au.com.peltebex.R;

import butterknife.ButterKnife;

public class MyLibraryRecyclerAdapter$MyLibraryHeaderViewHolder$$ViewBinder<T extends MyLibraryRecyclerAdapter.MyLibraryHeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_header, "field 'textViewHeader'");
    target.textViewHeader = finder.castView(view, R.id.textview_header, "field 'textViewHeader'");
  }

  @Override public void unbind(T target) {
    target.textViewHeader = null;
  }
}
