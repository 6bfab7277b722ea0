/*
 * Binds the single video tile field mTile of an owned-asset tile holder to R.id.video_tile and
 * clears it on unbind. The tile must exist in the inflated layout, or binding fails.
 */
package au.com.peltebex.mylibrary.adapters;

import android.view.View;

import au.com.peltebex.R;
import au.com.peltebex.common.view.BPMVideoTile;

import butterknife.ButterKnife;

public class MyLibraryRecyclerAdapter$OwnedViewHolder$$ViewBinder<T extends MyLibraryRecyclerAdapter.OwnedViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_tile, "field 'mTile'");
    target.mTile = finder.castView(view, R.id.video_tile, "field 'mTile'");
  }

  @Override public void unbind(T target) {
    target.mTile = null;
  }
}
