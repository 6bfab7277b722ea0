/*
 * Lays out an asset's genres as a wrapping, centred row of clickable labels, each opening the
 * genre screen for that title. setGenres clears and rebuilds the row and records whether the asset
 * is a movie, which the click handler later passes along.
 */
package au.com.peltebex.details.common.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.apigee.ApigeeUtils;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.catalogue.genre.GenreDetailsActivity;

import com.google.android.flexbox.FlexboxLayout;

public class GenreListView extends FlexboxLayout {

    private boolean isMovie;

    public GenreListView(final Context context) {
        super(context);
        init();
    }

    public GenreListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GenreListView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setFlexWrap(1); // wrap
        setJustifyContent(2); // center
    }

    public void setGenres(final ApigeeAsset apigeeAsset) {
        removeAllViews();

        // Any type other than movie, in any letter case, is treated as not a movie.
        isMovie = "movie".equalsIgnoreCase(apigeeAsset.type);
        final String[] genres = ApigeeUtils.getGenres(apigeeAsset);
        // A leading unlinked text view precedes the genres; it reads Genre: only when there is
        // exactly one genre and is left blank for two or more.
        if (genres.length > 0) {
            TextView textview = new TextView(getContext());
            textview.setIncludeFontPadding(false);
            if (genres.length == 1) {
                textview.setText("Genre: ");
            }
            textview.setTypeface(Typeface.DEFAULT);
            textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getInteger(R.integer.movie_details_genre_textsize));

            addView(textview);
        }

        for (int i = 0; i < genres.length; i++) {
            // Every label but the last gets a bullet separator; for Drama, Comedy, Horror the
            // labels are Drama •, Comedy • and Horror.
            if (genres.length > 1 && i + 1 < genres.length) {
                addSeriesGenreLabel(genres[i].concat(" \u2022 "));
            } else {
                addSeriesGenreLabel(genres[i]);
            }
        }
    }

    private void addSeriesGenreLabel(String title) {
        final TextView textview = new TextView(getContext());
        textview.setIncludeFontPadding(false);
        textview.setText(title);
        textview.setTypeface(Typeface.DEFAULT);
        textview.setTextColor(getResources().getColorStateList(R.color.detailspage_clickabletext_color));
        textview.setClickable(true);
        textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getInteger(R.integer.movie_details_genre_textsize));
        textview.setTag(title);
        textview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleGenreTitleClick(v);
            }
        });

        addView(textview);
    }

    private void handleGenreTitleClick(View textview) {
        String genreTitle = ((TextView) textview).getText().toString();
        // Strips the separator the label was built with, so the genre name goes out bare; the
        // context must be a FragmentActivity.
        genreTitle = genreTitle.replace(" \u2022 ", "");
        GenreDetailsActivity.launchActivityWithTitle((FragmentActivity) getContext(), genreTitle, isMovie);
    }
}
