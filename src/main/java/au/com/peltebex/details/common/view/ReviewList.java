/*
 * Shows user reviews as a vertical list of rows, three at most when collapsed or every hit when
 * expanded. setData stores the reviews and rebuilds collapsed. Each row gets an ItemHolder that
 * fills it from one review and opens that review's link in a browser when tapped.
 */
package au.com.peltebex.details.common.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.common.utils.ui.UIUtil;
import au.com.peltebex.data.UserReviews;

import butterknife.Bind;
import butterknife.ButterKnife;

public class ReviewList extends LinearLayout {

    @Bind(R.id.review_container)
    ViewGroup reviewContainer;
    @Bind(R.id.review_expand_icon)
    ImageView reviewExpandIcon;

    private UserReviews userReviews;
    /**
     * Tracks whether the last build showed every review or the capped number.
     */
    boolean isExpanded = false;

    private static int MAX_COUNT = 3; // default collapsed state

    public ReviewList(final Context context) {
        super(context);
        init();
    }

    public ReviewList(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReviewList(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_reviews, this, true);
        ButterKnife.bind(this);
    }

    /**
     * userReviews must not be null, since building reads its hit count right away.
     */
    public void setData(final UserReviews userReviews) {
        this.userReviews = userReviews;
        buildList(false);
    }

    private void buildList(boolean isExpanded) {
        this.isExpanded = isExpanded;
        int count;
        if (ReviewList.this.isExpanded) {
            count = userReviews.totalHits;
        } else {
            // For 5 hits the collapsed list shows 3 rows; for 2 hits it shows 2.
            count = Math.min(userReviews.totalHits, MAX_COUNT);
        }

        // A reload (each resume, a sign-in) rebuilds the rows rather than appending to them.
        reviewContainer.removeAllViews();
        for (int i = 0; i < count; i++) {
            // The holder stays reachable through the row's click listener.
            View row = UIUtil.inflate(reviewContainer, R.layout.fragment_movie_details_subview5_review_item);
            reviewContainer.addView(row);
            final ItemHolder itemHolder = new ItemHolder(row);
            // Reviews are fetched by index up to totalHits, so the hit count must not exceed the
            // reviews the object can return.
            final UserReviews.Review review = userReviews.getReviewAt(i);
            itemHolder.bindData(review);
        }

    }

    class ItemHolder implements View.OnClickListener {

        @Bind(R.id.review_icon)
        ImageView reviewIcon;
        @Bind(R.id.review_content)
        TextView reviewContent;
        @Bind(R.id.review_metadata)
        TextView reviewMetaData;

        UserReviews.Review review;

        public ItemHolder(final View view) {
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        /**
         * The review is kept for onClick, which opens its link.
         */
        public void bindData(final UserReviews.Review review) {
            reviewIcon.setImageResource(review.getReviewIconResId());
            reviewContent.setText(review.getQuote());
            // Renders as date - critic, publication, with the publication in bold through the HTML
            // tag.
            reviewMetaData.setText(Html.fromHtml(review.getReviewDate() + " - " + review.getCritic() + ", <b>" + review.getPublication() + "</b>"));
            this.review = review;
        }

        @Override
        public void onClick(View v) {
            final String url = review.getReviewLink();
            // Reviews without a link make the row do nothing when tapped.
            if (url == null || url.isEmpty()) return;
            // Failures such as a link no app can open are caught and printed rather than thrown.
            try {
                final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                getContext().startActivity(browserIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
