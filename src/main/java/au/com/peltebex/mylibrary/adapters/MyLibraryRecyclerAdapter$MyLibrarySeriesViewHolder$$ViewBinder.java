/*
 * Binds the series cell's poster image and title fields to R.id.poster_image and
 * R.id.textview_title, the same ids the movie card uses, and clears both on unbind. If either view
 * is missing from the inflated layout, binding fails and the error names that field.
 */
package au.com.peltebex.mylibrary.adapters;

import android.view.View;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.common.view.BPMImageView;

import butterknife.ButterKnife;

public class MyLibraryRecyclerAdapter$MyLibrarySeriesViewHolder$$ViewBinder<T extends MyLibraryRecyclerAdapter.MyLibrarySeriesViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.poster_image, "field 'posterImage'");
    target.posterImage = finder.castView(view, R.id.poster_image, "field 'posterImage'");
    view = finder.findRequiredView(source, R.id.textview_title, "field 'textViewTitle'");
    target.textViewTitle = finder.castView(view, R.id.textview_title, "field 'textViewTitle'");
  }

  @Override public void unbind(T target) {
    target.posterImage = null;
    target.textViewTitle = null;
  }
}
