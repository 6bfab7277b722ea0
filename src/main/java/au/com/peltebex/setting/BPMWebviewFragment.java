/*
 * Shows a web page with its own toolbar inside a DialogFragment. newInstance stores the title and
 * URL in the argument bundle. onCreateView inflates and binds the layout, reads those arguments
 * back and hides the cast button. It then calls initView to set up and load the WebView, and
 * sendAnalytics to record the page. The up button pops the fragment back stack.
 */
package au.com.peltebex.setting;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.analytics.AnalyticsManager;

import butterknife.Bind;
import butterknife.ButterKnife;

public class BPMWebviewFragment extends DialogFragment implements View.OnClickListener{
    public static final String TAG = "BPMWebviewFragment";

    private View mView;
    /**
     * These empty defaults stay only if no argument bundle was set. If the bundle lacks a key,
     * getString returns null instead.
     */
    private String contentURL = "";
    private String pageTitle = "";

    @Bind(R.id.content_webview)
    WebView contentWebView;

    @Bind(R.id.up_navigation_button)
    ImageView navigationButton;

    @Bind(R.id.subfragment_toolbar_title) TextView textviewToolbarTitle;
    @Bind(R.id.subfragment_toolbar_background) ImageView toolbarView;

    /**
     * These keys must match the ones read in onCreateView. Values held as fragment arguments are
     * kept when the system recreates the fragment.
     */
    public static final BPMWebviewFragment newInstance(String title, String url)
    {
        Bundle bdl = new Bundle();
        bdl.putString("pageTitle", title);
        bdl.putString("contentURL", url);

        BPMWebviewFragment f = new BPMWebviewFragment();
        f.setArguments(bdl);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_webview, null);

        // Binding must happen before initView, which uses every bound field.
        ButterKnife.bind(this, mView);

        if (getArguments() != null)
        {
            contentURL = getArguments().getString("contentURL");
            pageTitle = getArguments().getString("pageTitle");
        }

        mView.findViewById(R.id.chromecast_button).setVisibility(View.GONE);

        initView();

        sendAnalytics();

        return mView;
    }

    private void sendAnalytics() {
        AnalyticsManager.getInstance().trackPage("settings:%s", pageTitle);
    }

    private void initView() {
        textviewToolbarTitle.setText(pageTitle);

        navigationButton.setOnClickListener(this);
        toolbarView.setBackgroundResource(R.drawable.bpm_toolbar_background);

        // Because this client's shouldOverrideUrlLoading returns false, tapped links load inside
        // this WebView.
        contentWebView.setWebViewClient(new BPMHelpAndSupportWebViewClient());

        WebSettings wvSettings = contentWebView.getSettings();

        wvSettings.setJavaScriptEnabled(true);
        wvSettings.setBuiltInZoomControls(false);

        // LOAD_NO_CACHE makes each load come from the network rather than from cached copies.
        wvSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        contentWebView.loadUrl(contentURL);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            // Only the up button registers this fragment as its listener, so this is the only
            // case.
            case R.id.up_navigation_button:
                getFragmentManager().popBackStack();
                break;
        }
    }

    public class BPMHelpAndSupportWebViewClient extends WebViewClient
    {
        public BPMHelpAndSupportWebViewClient()
        {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load the URL itself.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            //This is a weird hack.
            view.scrollTo(0, 1);
            // The page always ends scrolled to the top, after a one-pixel scroll first.
            view.scrollTo(0, 0);
        }
    }
}
