/*
 * Binds the season-title holder's one header text view from the given source, and clears that
 * field again on unbind.
 */
package au.com.peltebex.mylibrary.adapters;

import android.view.View;
import android.widget.TextView;

import au.com.peltebex.R;

import butterknife.ButterKnife;

public class MyLibraryEpisodeListAdapter$EpisodeHeaderViewHolder$$ViewBinder<T extends MyLibraryEpisodeListAdapter.EpisodeHeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.textview_header, "field 'textViewHeader'");
    target.textViewHeader = (TextView) finder.castView(view, R.id.textview_header, "field 'textViewHeader'");
  }

  /**
   * Nulling the field drops the holder's reference to its view once the holder is released.
   */
  @Override public void unbind(T target) {
    target.textViewHeader = null;
  }
}
