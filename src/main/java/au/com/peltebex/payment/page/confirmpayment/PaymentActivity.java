/*
 * Hosts the confirm-payment flow for a movie, an episode or a whole season. Callers use one of the
 * static launch methods, which pack the asset, its purchase buttons, the product type and, for
 * series content, the season asset and series title into the intent. onCreate binds views and sets
 * up the toolbar and tablet padding. initPresenterAndViews then unpacks those extras, registers a
 * PaymentSession, picks a sub-page factory by product type and builds the presenter that drives
 * the page. The activity acts as the view holder callback and the voucher listener, and closes
 * itself on exit or on lost connectivity.
 */
package au.com.peltebex.payment.page.confirmpayment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ScrollView;

import au.com.peltebex.R;
import au.com.peltebex.account.PaymentSessionManager;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.apigee.response.EpisodeAsset;
import au.com.peltebex.apigee.response.PurchaseOptions;
import au.com.peltebex.apigee.response.SeasonAsset;
import au.com.peltebex.common.BPActivity;
import au.com.peltebex.common.constants.BroadcastAction;
import au.com.peltebex.common.utils.DeviceUtil;
import au.com.peltebex.common.utils.connectivity.ConnectivityObserver;
import au.com.peltebex.common.view.InnerToolbarWithBgHolder;
import au.com.peltebex.navigation.NavigationUtils;
import au.com.peltebex.payment.page.confirmpayment.model.ConfirmPaymentModel;
import au.com.peltebex.payment.page.confirmpayment.model.ConfirmPaymentModelImpl;
import au.com.peltebex.payment.page.confirmpayment.model.PaymentSession;
import au.com.peltebex.payment.page.confirmpayment.presenter.ConfirmPaymentPresenter;
import au.com.peltebex.payment.page.confirmpayment.presenter.ConfirmPaymentPresenterImpl;
import au.com.peltebex.payment.page.confirmpayment.view.ProductType;
import au.com.peltebex.payment.page.confirmpayment.view.viewholder.ConfirmPaymentViewHolder;
import au.com.peltebex.payment.page.confirmpayment.view.viewholder.subpagefactory.BasePaymentSubPagesFactory;
import au.com.peltebex.payment.page.confirmpayment.view.viewholder.subpagefactory.EpisodePaymentSubPagesFactory;
import au.com.peltebex.payment.page.confirmpayment.view.viewholder.subpagefactory.MoviePaymentSubPagesFactory;
import au.com.peltebex.payment.page.confirmpayment.view.viewholder.subpagefactory.PaymentSubPagesFactory;
import au.com.peltebex.payment.page.confirmpayment.view.viewholder.subpagefactory.SeasonPaymentSubPagesFactory;
import au.com.peltebex.payment.page.dialog.RedeemVoucherFragment;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Arrays;

public class PaymentActivity extends BPActivity implements ConfirmPaymentViewHolder.Callback, RedeemVoucherFragment.OnVoucherRedeemedListener {
    /**
     * Extra keys are prefixed with the full class name, which keeps them distinct from extras
     * other components may put in an intent.
     */
    private static final String ARG_BASE = "au.com.peltebex.payment.page.confirmpayment.PaymentActivity";

    private static final String ARG_ASSET =ARG_BASE + ".ARG_ASSET";
    private static final String ARG_PURCHASE_BUTTONS = ARG_BASE  + ".ARG_PURCHASE_BUTTONS";
    private static final String ARG_PRODUCT_TYPE = ARG_BASE + ".ARG_PRODUCT_TYPE";
    private static final String ARG_EPISODE_SEASON_ASSET = ARG_BASE + ".ARG_EPISODE_SEASON_ASSET";
    private static final String ARG_EPISODE_SERIES_TITLE = ARG_BASE + ".ARG_EPISODE_SERIES_TITLE";

    public static void launchMoviePayment(Activity activity, ApigeeAsset apigeeAsset, PurchaseOptions.Button[] buttons) {
        Intent intent = getLaunchIntent(activity, apigeeAsset, buttons, ProductType.MOVIE);
        activity.startActivity(intent);
        NavigationUtils.overridePendingActivityEnterTransition(activity);
    }

    /**
     * The episode itself goes under ARG_ASSET and must be an EpisodeAsset, since
     * createSubPagesFactory casts it; the season and series title ride along for the episode
     * sub-pages.
     */
    public static void launchEpisodePayment(Activity activity, String seriesTitle, ApigeeAsset apigeeAsset, PurchaseOptions.Button[] buttons, SeasonAsset seasonAsset) {
        Intent intent  = getLaunchIntent(activity, apigeeAsset, buttons, ProductType.EPISODE);
        intent.putExtra(ARG_EPISODE_SEASON_ASSET, seasonAsset);
        intent.putExtra(ARG_EPISODE_SERIES_TITLE, seriesTitle);
        activity.startActivity(intent);
        NavigationUtils.overridePendingActivityEnterTransition(activity);
    }

    /**
     * The season is stored twice: as ARG_ASSET for the session and presenter, and as
     * ARG_EPISODE_SEASON_ASSET for the season sub-page factory.
     */
    public static void launchSeasonPayment(Activity activity, String seriesTitle, SeasonAsset seasonAsset, PurchaseOptions.Button[] buttons) {
        Intent intent = getLaunchIntent(activity, seasonAsset, buttons, ProductType.SEASON);
        intent.putExtra(ARG_EPISODE_SEASON_ASSET, seasonAsset);
        intent.putExtra(ARG_EPISODE_SERIES_TITLE, seriesTitle);
        activity.startActivity(intent);

        NavigationUtils.overridePendingActivityEnterTransition(activity);

    }

    /**
     * Copies the button array into an ArrayList for the intent, and initPresenterAndViews converts
     * it back; a null array throws here, before anything is launched.
     */
    private static Intent getLaunchIntent(Activity activity, ApigeeAsset apigeeAsset, PurchaseOptions.Button[] buttons, ProductType purchaseType) {
      Intent intent = new Intent(activity, PaymentActivity.class);
      intent.putExtra(ARG_ASSET, apigeeAsset);
      ArrayList<PurchaseOptions.Button> buttonArrayList = new ArrayList<>(Arrays.asList(buttons));
      intent.putExtra(ARG_PURCHASE_BUTTONS, buttonArrayList);
      intent.putExtra(ARG_PRODUCT_TYPE, purchaseType);
      return intent;
    }
    private ConfirmPaymentPresenter confirmPaymentPresenter;
    private ConfirmPaymentModel confirmPaymentModel;
    private ApigeeAsset mApigeeAsset;

    @Bind(R.id.payment_page_container)
    ScrollView pageContainer;

    @Bind(R.id.inner_toolbar_with_bg_container)
    View innerToolBarContainer;

    private InnerToolbarWithBgHolder innerToolbarWithBgHolder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceUtil.setDeviceOrientation(this);
        // A recreated activity is finished instead of restored. finish only schedules closing, so
        // the rest of onCreate still runs and the presenter is still built, which onDestroy relies
        // on.
        if(savedInstanceState != null){
            finish();
        }
        setContentView(R.layout.activity_confirmpayment);
        // Binding must follow setContentView so the annotated fields resolve; the toolbar holder
        // and the padding below both use them.
        ButterKnife.bind(this);

        innerToolbarWithBgHolder = new InnerToolbarWithBgHolder(innerToolBarContainer);
        innerToolbarWithBgHolder.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaymentActivity.this.finish();
            }
        });

        // On tablets the scroll container gets an extra inset: horizontal from the settings-page
        // margin dimension, vertical from the normal gap.
        if (DeviceUtil.isTablet()) {
            int paddingH = getResources().getDimensionPixelOffset(R.dimen.confirm_appsetting_scrollview_margin);
            int paddingV = getResources().getDimensionPixelOffset(R.dimen.gap_normal);
            pageContainer.setPadding(paddingH, paddingV, paddingH, paddingV);
        }
        // Losing the connection closes the page; regaining a connection does nothing.
        connectivityObserver.setConnectivityChangeListener(new ConnectivityObserver.OnConnectivityChangeListener() {
            @Override
            public void onConnected(boolean isConnected, boolean isWifiConnected) {
                if(!isConnected){
                    PaymentActivity.this.finish();
                }

            }
        });

        initPresenterAndViews();

    }

    private void initPresenterAndViews() {
        // Reads the extras written by getLaunchIntent. If the activity is launched without them,
        // the button list is null and toArray fails.
        mApigeeAsset = (ApigeeAsset) getIntent().getSerializableExtra(ARG_ASSET);
        PurchaseOptions.Button[] buttons = ((ArrayList<PurchaseOptions.Button>) getIntent().getSerializableExtra(ARG_PURCHASE_BUTTONS)).toArray(new PurchaseOptions.Button[0]);
        ProductType type = (ProductType) getIntent().getSerializableExtra(ARG_PRODUCT_TYPE);

        // The same PaymentSession object goes to the manager and to the presenter, so both work
        // with one shared session.
        PaymentSession paymentSession = new PaymentSession(mApigeeAsset, buttons);
        PaymentSessionManager.getInstance(this).setPaymentSession(paymentSession);

        confirmPaymentModel = new ConfirmPaymentModelImpl(this, mApigeeAsset);
        PaymentSubPagesFactory paymentSubPagesFactory = createSubPagesFactory(type);

        // The view factory is created before the presenter and handed to it, which is why the
        // factory receives the presenter only when it builds the view.
        confirmPaymentPresenter = new ConfirmPaymentPresenterImpl(this,
                mApigeeAsset,
                paymentSession,
                confirmPaymentModel,
                new ConfirmPaymentViewFactory(pageContainer,
                        mApigeeAsset, buttons, type, paymentSubPagesFactory, this));

        // Starts the page flow; onVoucherRedeemed calls this again so the page restarts after a
        // voucher is redeemed.
        confirmPaymentPresenter.onPageStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate; the presenter decides
        // whether a refresh is needed.
        confirmPaymentPresenter.refreshPurchaseDataIfNeed();
    }

    private PaymentSubPagesFactory createSubPagesFactory(ProductType type){
        Intent intent = getIntent();
        ApigeeAsset apigeeAsset = (ApigeeAsset) intent.getSerializableExtra(ARG_ASSET);
        BasePaymentSubPagesFactory factory ;
        // MOVIE and any other value fall through to the default movie factory. EPISODE casts the
        // ARG_ASSET extra to EpisodeAsset, so only launchEpisodePayment should produce that type.
        switch (type){
            case EPISODE:
              SeasonAsset seasonAsset = (SeasonAsset)
                      intent.getSerializableExtra(ARG_EPISODE_SEASON_ASSET);
              EpisodeAsset episodeAsset = (EpisodeAsset) apigeeAsset;
              String seriesTitle = intent.getStringExtra(ARG_EPISODE_SERIES_TITLE);
              factory = new EpisodePaymentSubPagesFactory(seriesTitle, seasonAsset, episodeAsset);
            break;
            case SEASON:
                SeasonAsset seasonAsset_ = (SeasonAsset)
                        intent.getSerializableExtra(ARG_EPISODE_SEASON_ASSET);
                String seriesTitle_ = intent.getStringExtra(ARG_EPISODE_SERIES_TITLE);
                factory = new SeasonPaymentSubPagesFactory(seriesTitle_, seasonAsset_);
                break;
            default:
                factory = new MoviePaymentSubPagesFactory(apigeeAsset);
                break;
        }

        return factory;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Plays the exit transition only when the activity is leaving for good, not when it is
        // merely sent to the background.
        if(isFinishing()){
            NavigationUtils.overridePendingActivityExitTransition(this);
        }
    }

    @Override
    public void onExit() {
        // Finishes first, then broadcasts PURCHASE_STATUS_CHANGED with no payload so other
        // receivers learn that the purchase status may have changed.
        finish();
        broadcastHelper.broadcast(BroadcastAction.PURCHASE_STATUS_CHANGED, null);
    }

    @Override
    public void setToolbarTitle(String title) {
        innerToolbarWithBgHolder.setTitle(title);
    }

    @Override
    public void onVoucherRedeemed() {
        confirmPaymentPresenter.onPageStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter created in onCreate. Because setup still completes when onCreate
        // calls finish, the presenter exists here whenever the launch extras were valid.
        confirmPaymentPresenter.release();
    }
}
