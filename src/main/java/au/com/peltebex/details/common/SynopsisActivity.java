/*
 * Hosts one details-style fragment in an overlay activity, picked by a Page value sent in the
 * launching Intent. The static launch methods put a Page and a DetailsArguments into Intent
 * extras, plus purchase options for the series listing. They then start this activity and apply
 * the overlay enter transition. onCreate reads the extras back, asks the Page for its fragment and
 * tag, and places the fragment in the container. A tap on the root view closes the activity, and
 * the no-internet dialog's retry restarts it with the same page and arguments.
 */
package au.com.peltebex.details.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import au.com.peltebex.R;
import au.com.peltebex.apigee.ApigeeUtils;
import au.com.peltebex.apigee.response.PurchaseOptionsResponse;
import au.com.peltebex.common.BPMPageHelper;
import au.com.peltebex.common.OverlayActivity;
import au.com.peltebex.common.appboy.AppboyManager;
import au.com.peltebex.common.dialog.CustomDialog;
import au.com.peltebex.common.dialog.NoInternetDialogHolder;
import au.com.peltebex.common.fragment.BaseFragment;
import au.com.peltebex.common.utils.DeviceUtil;
import au.com.peltebex.common.utils.FragmentUtil;
import au.com.peltebex.common.utils.PlaybackUtils;
import au.com.peltebex.details.movie.ExtrasDetailsFragment;
import au.com.peltebex.details.movie.MovieDetailsFragment;
import au.com.peltebex.details.series.SeriesDetailsFragment;
import au.com.peltebex.mylibrary.SeriesListingFragment;
import au.com.peltebex.navigation.NavigationUtils;
import au.com.peltebex.setting.ConfirmAppSettingsFragment;

public class SynopsisActivity extends OverlayActivity implements ConfirmAppSettingsFragment.OnLoadNextPageListener, BPMPageHelper
        .OnShowConfirmAppSettingListener
{
    /**
     * The page and the arguments travel as Serializable extras, so both Page and DetailsArguments
     * must stay serializable for a launch to work.
     */
    private static final String EXTRA_DETAILS_ARGUMENTS = "au.com.peltebex.details.common.SynopsisActivity.EXTRA_DETAILS_ARGUMENTS";

    private static final String EXTRA_PAGE = "au.com.peltebex.details.common.SynopsisActivity.EXTRA_PAGE";
    private View container;

    /**
     * Each constant pairs a fragment tag with a factory that builds its fragment from the
     * DetailsArguments. onCreate and the retry path both depend on this mapping.
     */
    public enum Page
    {
        MOVIE_SYNOPSIS
                {
                    String getTag()
                    {
                        return "MovieDetailsFragment";
                    }

                    BaseFragment getFragment(DetailsArguments detailsArguments)
                    {
                        return MovieDetailsFragment.newInstance(detailsArguments);
                    }
                },
        SERIES_SYNOPSIS
                {
                    String getTag()
                    {
                        return "SeriesDetailsFragment";
                    }

                    BaseFragment getFragment(DetailsArguments detailsArguments)
                    {
                        return SeriesDetailsFragment.newInstance(detailsArguments);
                    }
                },
        SERIES_LISTING
                {
                    String getTag()
                    {
                        return "MyLibrarySeriesListingFragment";
                    }

                    BaseFragment getFragment(DetailsArguments detailsArguments)
                    {
                        return SeriesListingFragment.newInstance(detailsArguments);
                    }
                },
        EXTRA_LISTING
                {
                    String getTag()
                    {
                        // Uses the same tag string as SERIES_LISTING, so a lookup by tag cannot
                        // tell these two pages apart.
                        return "MyLibrarySeriesListingFragment";
                    }

                    BaseFragment getFragment(DetailsArguments detailsArguments)
                    {
                        return ExtrasDetailsFragment.newInstance(detailsArguments);
                    }
                };

        abstract String getTag();

        abstract BaseFragment getFragment(DetailsArguments detailsArguments);
    }

    public static final void launchSeriesPage(Activity startActivity, DetailsArguments detailsArguments)
    {
        launchPage(startActivity, detailsArguments, Page.SERIES_SYNOPSIS);
    }

    public static final void launchMoviePage(Activity startActivity, DetailsArguments detailsArguments)
    {
        launchPage(startActivity, detailsArguments, Page.MOVIE_SYNOPSIS);
    }

    /**
     * Shared by the movie and series synopsis launchers and by the retry path. It adds no purchase
     * options, so a SERIES_LISTING page restarted through it carries none.
     */
    private static final void launchPage(Activity startActivity, DetailsArguments detailsArguments, Page page)
    {
        Intent intent = new Intent(startActivity, SynopsisActivity.class);
        intent.putExtra(SynopsisActivity.EXTRA_PAGE, page);
        intent.putExtra(SynopsisActivity.EXTRA_DETAILS_ARGUMENTS, detailsArguments);
        startActivity.startActivity(intent);
        NavigationUtils.overridePendingOverlayActivityEnterTransition(startActivity);
    }

    /**
     * Key for the purchase options extra, which only launchSeriesListingPage sets.
     */
    private static final String EXTRA_PURCHASE_OPTIONS = "PURCHASE_OPTIONS";

    public static final void launchSeriesListingPage(Activity startActivity, DetailsArguments detailsArguments,
                                                     PurchaseOptionsResponse purchaseOptionsResponse)
    {


        Page page = Page.SERIES_LISTING;

        Intent intent = new Intent(startActivity, SynopsisActivity.class);
        intent.putExtra(SynopsisActivity.EXTRA_PAGE, page);
        intent.putExtra(SynopsisActivity.EXTRA_DETAILS_ARGUMENTS, detailsArguments);
        intent.putExtra(SynopsisActivity.EXTRA_PURCHASE_OPTIONS, purchaseOptionsResponse);
        startActivity.startActivity(intent);
        NavigationUtils.overridePendingOverlayActivityEnterTransition(startActivity);
    }

    public static final void launchExtrasListingPage(Activity startActivity, DetailsArguments detailsArguments)
    {
        Intent intent = new Intent(startActivity, SynopsisActivity.class);
        intent.putExtra(SynopsisActivity.EXTRA_PAGE, Page.EXTRA_LISTING);
        intent.putExtra(SynopsisActivity.EXTRA_DETAILS_ARGUMENTS, detailsArguments);
        startActivity.startActivity(intent);
        NavigationUtils.overridePendingOverlayActivityEnterTransition(startActivity);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        DeviceUtil.setDeviceOrientation(this);

        setContentView(R.layout.activity_details);
        container = findViewById(R.id.container);


        String action = this.getIntent().getAction();
        Uri data = this.getIntent().getData();

        Log.d("action", "@@@action = " + action);
        Log.d("data", "@@@data = " + data);
        //  get the passed in intent and process
        Page page = (Page) this.getIntent().getSerializableExtra(EXTRA_PAGE);
        // detailsArguments is also dereferenced for the browse-video event at the end of onCreate,
        // so it must not be null. For extras-list or program-id launches, getAsset() returns null,
        // and that null is passed on to getAssetTitle.
        DetailsArguments detailsArguments = (DetailsArguments) this.getIntent().getSerializableExtra
                (EXTRA_DETAILS_ARGUMENTS);


        // page comes from the EXTRA_PAGE extra; if that extra is missing, this call throws a
        // NullPointerException.
        BaseFragment fragment = page.getFragment(detailsArguments);
        String tag = page.getTag();
        FragmentUtil.replaceFragment(this, fragment, tag, R.id.container, false, false);
        // A tap that reaches the root view closes the overlay.
        findViewById(R.id.root).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        //Appboy Event Send
        AppboyManager.getInstance().eventBrowseVideo(this, ApigeeUtils.getAssetTitle(detailsArguments.getAsset()));
    }

    @Override
    protected NoInternetDialogHolder onCreateNoInternetDialogHolder()
    {
        // On retry, the callback finishes this instance and starts a new one from the original
        // page and arguments, so the fragment is built again from the same extras.
        return new NoInternetDialogHolder(this, connectivityObserver, new Runnable()
        {
            @Override
            public void run()
            {
                finish(); // finish the current activity then start it again
                Page page = (Page) getIntent().getSerializableExtra(EXTRA_PAGE);
                DetailsArguments detailsArguments = (DetailsArguments) getIntent().getSerializableExtra
                        (EXTRA_DETAILS_ARGUMENTS);
                launchPage(SynopsisActivity.this, detailsArguments, page);
            }
        }, new CustomDialog.OnCancelButtonClickListener()
        {
            // Cancelling the dialog closes the activity instead of leaving an empty overlay
            // behind.
            @Override
            public void onCancel(CustomDialog customDialog)
            {
                finish();
            }
        });
    }

    @Override
    protected View getRoot()
    {
        // Looked up on each call, unlike the container, which is kept in a field.
        return findViewById(R.id.root);
    }

    @Override
    protected View getContainer()
    {
        // Stored during onCreate, so this returns null if called before setContentView has run.
        return container;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Result handling goes to PlaybackUtils with this activity's support fragment manager;
        // super.onActivityResult is not called here.
        PlaybackUtils.onActivityResult(getSupportFragmentManager(),
                requestCode, resultCode, data);
    }
}
