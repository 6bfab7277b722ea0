/*
 * Models a page of critic reviews mapped from JSON, where each text field arrives as a list of
 * values under an "en" key. Review accessors take the first "en" entry and turn any null object or
 * empty list into a null result instead of an exception, and the freshness field picks one of two
 * drawable icons. The outer getters unwrap the "_embedded" wrapper so callers can fetch the whole
 * list or one review by position.
 */
package au.com.peltebex.data;

import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;

import au.com.peltebex.R;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * User reviews & ratings
 */
public class UserReviews implements Serializable {

    public class EnSingleStringValue implements Serializable {
        public List<SingleStringValue> en;
    }

    public class SingleStringUrl implements Serializable {
        public String url;
    }

    public class EnSingleStringUrl implements Serializable {
        public List<SingleStringUrl> en;
    }

    public class SingleStringValue implements Serializable {
        public String value;
    }

    /**
     * One review as received; read the field_ values through the getters below, which hide the
     * nested list wrappers.
     */
    public class Review implements Serializable {
        public String title;
        public EnSingleStringValue field_critic;
        public EnSingleStringValue field_quote;
        public EnSingleStringValue field_publication;
        public EnSingleStringValue field_freshness;
        public EnSingleStringValue field_review_date;
        public EnSingleStringUrl field_review_link;

        public String getCritic() {
            String critic = null;
            try {
                // A null field_critic or en list, or an empty en list, raises inside the try and
                // leaves critic null; the other text getters behave the same way.
                critic = field_critic.en.get(0).value;
            } catch (Exception e) {}
            return critic;
        }

        public String getPublication() {
            String publication = null;
            try {
                publication = field_publication.en.get(0).value;
            } catch (Exception e) {}
            return publication;
        }

        public String getQuote() {
            String quote = null;
            try {
                quote = field_quote.en.get(0).value;
            } catch (Exception e) {}
            return quote;
        }

        public String getReviewDate() {
            String reviewDate = null;
            try {
                reviewDate = field_review_date.en.get(0).value;
            } catch (Exception e) {}
            return reviewDate;
        }

        public String getReviewLink() {
            String reviewLink = null;
            try {
                // Links are read from the url member of the first entry rather than from value.
                reviewLink = field_review_link.en.get(0).url;
            } catch (Exception e) {}
            return reviewLink;
        }



        @DrawableRes
        public int getReviewIconResId() {
            // Fresh is the fallback when the freshness field is absent, empty or null.
            int resId = R.drawable.rottentomatoes_fresh;
            try {
                String iconName = field_freshness.en.get(0).value;
                iconName = iconName.toLowerCase();
                // The check is a case-insensitive substring test: "Rotten" or "certified rotten"
                // give the rotten icon, while "Fresh" or any other text gives the fresh one.
                resId = iconName.contains("rotten") ?
                        R.drawable.rottentomatoes_rotten : R.drawable.rottentomatoes_fresh;
            } catch (Exception e) {}
            return resId;
        }
    }

    public class ReviewList implements Serializable {
        /**
         * Filled from the JSON key "item" inside the embedded object.
         */
        @SerializedName("item")
        public List<Review> reviewList;
    }

    public int totalHits;
    public ReviewList _embedded;

    @Nullable
    public List<Review> getReviewList() {
        List<Review> reviewList = null;
        try {
            // Null when the embedded wrapper is null; the same list reference is handed back.
            reviewList = _embedded.reviewList;
        } catch (Exception e) { }
        return reviewList;
    }

    @Nullable
    public Review getReviewAt(int index) {
        Review review = null;
        try {
            // An index below zero or past the end, or a missing list, gives null.
            review = _embedded.reviewList.get(index);
        } catch (Exception e) { }
        return review;
    }
}
