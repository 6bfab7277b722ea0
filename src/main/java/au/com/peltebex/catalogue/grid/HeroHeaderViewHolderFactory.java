package au.com.peltebex.catalogue.grid;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import au.com.peltebex.R;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.common.grid.factory.ViewHolderFactory;

/**
 * Creates hero header holders, passing each one the movie flag this factory was built with.
 */
public class HeroHeaderViewHolderFactory extends ViewHolderFactory<ApigeeAsset, HeroHeaderViewHolder> {

	private boolean isMovie;

	public HeroHeaderViewHolderFactory(boolean isMovie) {
		this.isMovie = isMovie;
	}

	@Override
	public HeroHeaderViewHolder createViewHolder(ViewGroup parent, int viewType) {
		// Inflating with the parent but without attaching gives the view the parent's layout
		// params; the grid attaches the view itself.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hero_page_header, parent, false);
		return new HeroHeaderViewHolder(isMovie, view);
	}

}
