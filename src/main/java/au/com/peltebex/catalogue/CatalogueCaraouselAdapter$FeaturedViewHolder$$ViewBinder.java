/*
 * Binds the title text view and image view of a carousel tile holder by resource id, failing if
 * either id is missing, and clears both fields on unbind.
 */
package au.com.peltebex.catalogue;

import android.view.View;

import au.com.peltebex.R;

import butterknife.ButterKnife;

public class CatalogueCaraouselAdapter$FeaturedViewHolder$$ViewBinder<T extends CatalogueCaraouselAdapter.FeaturedViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.assetTitle, "field 'title'");
    target.title = finder.castView(view, R.id.assetTitle, "field 'title'");
    view = finder.findRequiredView(source, R.id.assetImage, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.assetImage, "field 'imageView'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.imageView = null;
  }
}
