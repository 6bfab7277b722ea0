/*
 * Binds the single video tile field of AboutPageHolder.RecommendedHolder from a recommendation
 * cell and clears it on unbind; the cell layout must hold a video_tile view of type BPMVideoTile.
 */
package au.com.peltebex.details.series.page.about;

import android.view.View;

import au.com.peltebex.R;
import au.com.peltebex.common.view.BPMVideoTile;

import butterknife.ButterKnife;

public class AboutPageHolder$RecommendedHolder$$ViewBinder<T extends AboutPageHolder.RecommendedHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.video_tile, "field 'mTile'");
        target.mTile = (BPMVideoTile) finder.castView(view, R.id.video_tile, "field 'mTile'");
    }

    @Override
    public void unbind(T target) {
        target.mTile = null;
    }
}
