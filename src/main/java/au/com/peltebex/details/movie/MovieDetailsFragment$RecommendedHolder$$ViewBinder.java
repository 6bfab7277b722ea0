/*
 * Binds the video_tile view of one recommendation cell into RecommendedHolder.mTile, cast to the
 * field's type, and clears that field on unbind.
 */
package au.com.peltebex.details.movie;

import android.view.View;

import au.com.peltebex.R;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class MovieDetailsFragment$RecommendedHolder$$ViewBinder<T extends au.com.peltebex.details.movie.MovieDetailsFragment.RecommendedHolder> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Fails through findRequiredView if the inflated cell layout has no video_tile id.
    view = finder.findRequiredView(source, R.id.video_tile, "field 'mTile'");
    target.mTile = finder.castView(view, R.id.video_tile, "field 'mTile'");
  }

  @Override
  public void unbind(T target) {
    target.mTile = null;
  }
}
