/*
 * Opens a page for one genre by building a GenreDetailsHolder from the launch extras and attaching
 * it to the layout's container. Callers start it with one of two static launchers: one passes a
 * loaded AssetCollectionMeta, the other passes only a genre title that the holder resolves later.
 * When the no-internet dialog retries, the holder is rebuilt. When the activity is destroyed, the
 * holder is released.
 */
package au.com.peltebex.catalogue.genre;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import au.com.peltebex.R;
import au.com.peltebex.analytics.AnalyticsManager;
import au.com.peltebex.catalogue.model.AssetCollectionMeta;
import au.com.peltebex.common.OverlayActivity;
import au.com.peltebex.common.dialog.CustomDialog;
import au.com.peltebex.common.dialog.NoInternetDialogHolder;
import au.com.peltebex.navigation.NavigationUtils;

/**
 * Activity that hosts a {@link GenreDetailsHolder} page.
 */
public class GenreDetailsActivity extends OverlayActivity {
    /**
     * Intent extra keys: the genre arrives either as a title string or as a serialized list item,
     * along with a movie/TV flag.
     */
    private static final String ARG_GENRE_TITLE = "au.com.peltebex.catalogue.genre.ARG_GENRE_TITLE";
    private static final String ARG_GENRE_LIST_ITEM = "au.com.peltebex.catalogue.genre.ARG_GENRE_LIST_ITEM";
    private static final String ARG_IS_MOVIE = "au.com.peltebex.catalogue.genre.ARG_IS_MOVIE";
    private static final String PACKAGE = "au.com.peltebex.catalogue.genre";

    private ViewGroup container;

    private GenreDetailsHolder genreDetailsHolder;

    /**
     * Starts the page from a list item whose assets and base URL are already known, and uses the
     * regular activity enter transition.
     */
    public static final void launchActivity(Activity activity, AssetCollectionMeta genreListItem, boolean isMovie) {
        Intent intent = new Intent(activity, GenreDetailsActivity.class);
        intent.putExtra(ARG_GENRE_LIST_ITEM, genreListItem);
        intent.putExtra(ARG_IS_MOVIE, isMovie);
        activity.startActivity(intent);

        NavigationUtils.overridePendingActivityEnterTransition(activity);
    }

    /**
     * Starts the page from a title alone, and uses the overlay enter transition instead.
     */
    public static final void launchActivityWithTitle(Activity activity, String genreTitle, boolean isMovie) {
        Intent intent = new Intent(activity, GenreDetailsActivity.class);
        intent.putExtra(ARG_GENRE_TITLE, genreTitle);
        intent.putExtra(ARG_IS_MOVIE, isMovie);
        activity.startActivity(intent);

        NavigationUtils.overridePendingOverlayActivityEnterTransition(activity);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);


        container = (ViewGroup) findViewById(R.id.container);

        initPage();
    }

    private void initPage() {
        String title = getIntent().getStringExtra(ARG_GENRE_TITLE);
        AssetCollectionMeta genreListItem = (AssetCollectionMeta) getIntent().getSerializableExtra(ARG_GENRE_LIST_ITEM);
        // A missing flag defaults to true, so the page is treated as movies. When a list item is
        // present, its title overrides the title extra for both analytics and the holder.
        boolean isMovie = getIntent().getBooleanExtra(ARG_IS_MOVIE, true);

        AnalyticsManager.getInstance().trackPage(isMovie ? "movies:by genre:%s" : "tv:by genre:%s", genreListItem != null ? genreListItem.getTitle() : title);

        if (genreListItem != null) {
            title = genreListItem.getTitle();
        }

        genreDetailsHolder = new GenreDetailsHolder(title, genreListItem, isMovie);
        genreDetailsHolder.addToParent(container);
    }


    @Override
    protected NoInternetDialogHolder onCreateNoInternetDialogHolder() {
        // On retry, the old holder is detached and released before initPage builds a new one, so
        // its requests and discover listener stop. Cancelling the dialog closes the page.
        return new NoInternetDialogHolder(this, connectivityObserver, new Runnable() {
            @Override
            public void run() {
                genreDetailsHolder.removeFromParent();
                genreDetailsHolder.release();
                initPage();
            }
        }, new CustomDialog.OnCancelButtonClickListener() {
            @Override
            public void onCancel(CustomDialog customDialog) {
                finish();
            }
        });
    }

    @Override
    protected View getRoot() {
        return findViewById(R.id.root);
    }

    @Override
    protected View getContainer() {
        return container;
    }

    @Override
    protected void onDestroy() {
        // Cancels the holder's request flow, discover listener and pending request before the
        // activity goes away.
        genreDetailsHolder.release();
        super.onDestroy();
    }
}
