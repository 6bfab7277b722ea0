/*
 * Shows one asset as a large hero header: its hero image, its title and a maturity rating icon.
 * Tapping the image sends a genre screen item event, tagged with the movie flag given at
 * construction. It then opens the details screen for that asset. The view's context must be an
 * activity, and a FragmentActivity once a tap occurs.
 */
package au.com.peltebex.catalogue.grid;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.apigee.ApigeeUtils;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.common.SendEventManager;
import au.com.peltebex.common.grid.viewholder.BaseGridViewHolder;
import au.com.peltebex.common.utils.ParentalRatingUtils;
import au.com.peltebex.common.view.BPMImageView;
import au.com.peltebex.navigation.NavigationUtils;
import au.com.peltebex.network.VolleyManager;

/**
 * Header ViewHolder for Catalogue tiles
 */
public class HeroHeaderViewHolder extends BaseGridViewHolder<ApigeeAsset> {

	private       Context         context;
	BPMImageView    heroImage;
	TextView        heroTitle;
	private final ImageView     heroImageRatingIcon;
	private       boolean       isMovie;

	public HeroHeaderViewHolder(boolean isMovie, View itemView) {
		super(itemView);
		this.isMovie = isMovie;
		// Throws ClassCastException if the item view was inflated with a context that is not an
		// Activity.
		context = (Activity) itemView.getContext();
		heroImage = (BPMImageView) itemView.findViewById(R.id.hero_item_image);
		heroTitle = (TextView) itemView.findViewById(R.id.hero_item_title);
        heroImageRatingIcon = (ImageView) itemView.findViewById(R.id.hero_item_ratings_icon);
	}

	@Override
	public void bindData(final ApigeeAsset firstAsset) {
		// Image loading goes through the shared Volley image loader for this context.
		heroImage.setImageUrl(ApigeeUtils.getHeroImageUrl(firstAsset), VolleyManager.getInstance(context).getImageLoader());
		heroTitle.setText(ApigeeUtils.getAssetTitle(firstAsset));
        heroImageRatingIcon.setImageDrawable(ContextCompat.getDrawable(heroImageRatingIcon.getContext(),
                ParentalRatingUtils.getMaturityRatingResId(ApigeeUtils.getMaturityRating(firstAsset))));

		// A new listener replaces the old one on every bind, so a recycled holder always opens the
		// asset it was last bound to.
		heroImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				SendEventManager sendEventManager = new SendEventManager();
				// The event is sent before navigation, so it is recorded even if the details
				// screen opens on top.
				sendEventManager.sendGenreScreenItemEvent(context, firstAsset.id, isMovie);
				NavigationUtils.launchDetailsFragment(firstAsset, (FragmentActivity) context);
			}
		});
	}
}
