/*
 * Supplies the four pages of the welcome pager: positions 0 to 2 build introduction pages with a
 * title and a description, and position 3 builds the entry selection page. Each page view is also
 * the key object returned to the pager, and the adapter adds it to and removes it from the
 * container. Taps on the entry page's controls reach this adapter's onClick and are passed to the
 * OnButtonClickListener given to the constructor, which LaunchActivity implements.
 */
package au.com.peltebex.splash;

import android.content.res.Resources;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.common.utils.ui.UIUtil;

/**
 * PagerAdapter used to display different  welcome screen pages.
 * There's the actual introduction pages and then the entry selection page
 */
public class WelcomeScreenViewPagerAdapter extends PagerAdapter implements View.OnClickListener {

    /**
     * One callback per control on the entry selection page.
     */
    public interface OnButtonClickListener {
        void onQuickLaunchButton();

        void onCreateAccountButton();

        void onExploreAppButton();

        void onTermsAndConditions();
    }

    private OnButtonClickListener onButtonClickListener;

    public WelcomeScreenViewPagerAdapter(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view is its own key, so equality with the object that instantiateItem returned
        // identifies it.
        return view.equals(object);
    }

    @Override
    public int getCount() {
        // Fixed at four. LaunchActivity uses 3 as the last index for the skip button and for
        // returning users, so the two must change together.
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        switch (position) {
            // Position 3 is the entry selection page; every other position falls through to the
            // introduction page builder.
            case 3:
                view = createEntrySelectionPage(container);
                break;
            case 0:
            case 1:
            case 2:
            default:
                view = createIntroductionPage(container, position);
                break;
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    private View createIntroductionPage(ViewGroup container, int pos) {
        // Picks the title and description strings for each position; all three introduction pages
        // reuse the same layout.
        int titleStringId = 0, descriptionStringId = 0;
        switch (pos) {
            case 0:
                titleStringId = R.string.welcomescreen_introductionpage1_title;
                descriptionStringId = R.string.welcomescreen_introductionpage1_description;
                break;
            case 1:
                titleStringId = R.string.welcomescreen_introductionpage2_title;
                descriptionStringId = R.string.welcomescreen_introductionpage2_description;
                break;
            case 2:
                titleStringId = R.string.welcomescreen_introductionpage3_title;
                descriptionStringId = R.string.welcomescreen_introductionpage3_description;
                break;
        }

        View view = UIUtil.inflate(container, R.layout.viewpager_welcomescreen_introductionpage);
        Resources resources = container.getResources();
        ((TextView) view.findViewById(R.id.introduction_title)).setText(resources.getString(titleStringId));
        ((TextView) view.findViewById(R.id.introduction_description)).setText(resources.getString(descriptionStringId));

        return view;
    }

    /**
     * Registers the adapter as click listener for all four controls, so their taps arrive at
     * onClick below.
     */
    private View createEntrySelectionPage(ViewGroup container) {
        View view = UIUtil.inflate(container, R.layout.viewpager_welcomescreen_entryselectionpage);
        view.findViewById(R.id.login_btn).setOnClickListener(this);
        view.findViewById(R.id.create_account_btn).setOnClickListener(this);
        view.findViewById(R.id.explore_app_btn).setOnClickListener(this);
        view.findViewById(R.id.terms_and_conditions).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Maps each control id to one listener method; taps from any other view are ignored.
        switch (view.getId()) {
            case R.id.login_btn:
                onButtonClickListener.onQuickLaunchButton();
                break;
            case R.id.create_account_btn:
                onButtonClickListener.onCreateAccountButton();
                break;
            case R.id.explore_app_btn:
                onButtonClickListener.onExploreAppButton();
                break;
            case R.id.terms_and_conditions:
                onButtonClickListener.onTermsAndConditions();
                break;
        }
    }
}
