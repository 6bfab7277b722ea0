/*
 * Runs the search screen. Keystrokes in the keyword box are debounced by 200 ms on the main thread
 * and then sent to the suggestion adapter, while a search key press or a picked suggestion
 * switches to tabbed results in a view pager. Two views take turns on screen: the suggestion list
 * while typing or after the box is emptied, and the result pager with its tab strip after a
 * keyword is confirmed. The pending lookup is one Runnable field shared by afterTextChanged,
 * onEditorAction and onDestroyView.
 */
package au.com.peltebex.search;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.MediaRouteButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.account.UserManager;
import au.com.peltebex.analytics.AnalyticsManager;
import au.com.peltebex.common.SendEventManager;
import au.com.peltebex.common.appboy.AppboyManager;
import au.com.peltebex.common.fragment.BaseFragment;
import au.com.peltebex.common.utils.DeviceUtil;
import au.com.peltebex.common.view.PagerSlidingTabStrip;
import au.com.peltebex.common.view.systeminsets.SystemInsetsRelativeLayout;
import au.com.peltebex.navigation.NavigationUtils;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.cast.framework.CastButtonFactory;

/**
 * Combines the search input bar, the suggestion list and the tabbed search results in one fragment.
 */
public class SearchFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, TextView.OnEditorActionListener, ViewPager.OnPageChangeListener, TextWatcher {

    public static final String TAG = "SearchFragment";
    /**
     * Used as the pager's offscreen page limit, so up to two pages on each side of the current one
     * stay built.
     */
    public static final int SEARCH_TABS_COUNT = 2;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Bind(R.id.clear_input_btn)
    ImageView mClearInputBtn;

    @Bind(R.id.search_keyword_input)
    EditText mSearchKeyword;

    @Bind(R.id.suggestion_list)
    ListView mSuggestionList;

    @Bind(R.id.search_result_viewpager)
    ViewPager mSearchResultViewPager;

    @Bind(R.id.searchresult_slidingstrip_container)
    FrameLayout mSlidingStripContainer;

    @Bind(R.id.system_insets_layout)
    SystemInsetsRelativeLayout insetsRelativeLayout;

    @Bind(R.id.toolbar_row)
    View toolbarRow;

    @Bind(R.id.chromecast_button)
    MediaRouteButton mediaRouteButton;

    @Bind(R.id.tab_container)
    FrameLayout tabContainer;

    private PagerSlidingTabStrip mSlidingStrip;
    private SearchSuggestionAdapter mSuggestionAdapter;
    private SearchResultViewPagerAdapter mViewPagerAdaper;
    /**
     * One-shot flag: set just before code replaces the keyword text, and cleared by the next
     * afterTextChanged.
     */
    private boolean isSearchWordAutoFilled = false;

    /**
     * Posts to the main looper, so the delayed lookups run on the UI thread, where the views and
     * the adapter are touched.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The most recently scheduled lookup, kept so that a newer keystroke, a search key press or
     * the view's destruction can remove it before it runs.
     */
    private Runnable textChangeRunnable;
    SendEventManager sendEventManager = new SendEventManager();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root's own layout params are dropped and the
        // container applies its defaults.
        View mView = inflater.inflate(R.layout.fragment_search, null);
        // Binding must come first, because every listener set up below uses the @Bind fields.
        ButterKnife.bind(this, mView);

        mView.findViewById(R.id.up_navigation_button).setOnClickListener(this);

        insetsRelativeLayout.setOnFitSystemWindowsListener(new SystemInsetsRelativeLayout.OnFitSystemWindowsListener() {
            @Override
            public void onFitSystemWindows(int left, int top, int right, int bottom) {
                // Only the toolbar row takes the system insets, and its bottom padding stays at
                // zero.
                toolbarRow.setPadding(left, top, right, 0);
            }
        });

        CastButtonFactory.setUpMediaRouteButton(getContext(),
                mediaRouteButton);

        mClearInputBtn.setOnClickListener(this);
        mSearchKeyword.setOnEditorActionListener(this);
        mSearchKeyword.addTextChangedListener(this);

        mSuggestionAdapter = new SearchSuggestionAdapter(this);
        mSuggestionList.setAdapter(mSuggestionAdapter);
        mSuggestionList.setOnItemClickListener(this);

        mViewPagerAdaper = new SearchResultViewPagerAdapter(getActivity());
        mSearchResultViewPager.setAdapter(mViewPagerAdaper);
        mSearchResultViewPager.setOffscreenPageLimit(SEARCH_TABS_COUNT);
        // The tab area stays hidden until showSearchResult makes it visible on the first confirmed
        // search.
        tabContainer.setVisibility(View.GONE);

        mSlidingStrip = new PagerSlidingTabStrip(getActivity());
        mSlidingStrip.setViewPager(mSearchResultViewPager);
        mSlidingStrip.setOnPageChangeListener(this);
        if (DeviceUtil.isPhone()) {
            mSlidingStrip.setShouldExpand(true);
        } else {
            mSlidingStrip.setShouldExpand(false);
        }
        mSlidingStrip.notifyDataSetChanged();
        mSlidingStripContainer.addView(mSlidingStrip);

        // Starts with an empty keyword and the suggestion list in front, the same state that
        // emptying the box leads to.
        mSuggestionAdapter.onSearchWordChanged("");
        showSugguestionList();

        AnalyticsManager.getInstance().trackPage("search");
        return mView;
    }

    @Override
    public void onClick(View clickedView) {
        switch (clickedView.getId()) {
            case R.id.up_navigation_button:
                // The immediate pop runs the transaction now rather than queuing it.
                getFragmentManager().popBackStackImmediate();
                break;

            case R.id.clear_input_btn:
                handleClearInputButtonClick();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View listItemView, int i, long l) {
        // Relies on each suggestion row carrying its ViewHolder as the view tag.
        SearchSuggestionAdapter.ViewHolder viewHolder = (SearchSuggestionAdapter.ViewHolder) listItemView.getTag();
        // Movie and TV suggestions open a details screen and record the item id with its type; the
        // search box text and the visible view stay as they are.
        if (viewHolder.suggestionType == SearchSuggestionAdapter.ViewHolder.SuggestionType.MOVIE) {
            NavigationUtils.launchMovieDetails(viewHolder.suggestionItem.getId(), getActivity());
            sendUserEvent("movie", viewHolder.suggestionItem.getId());
        } else if(viewHolder.suggestionType == SearchSuggestionAdapter.ViewHolder.SuggestionType.TV) {
            NavigationUtils.launchTvDetails(viewHolder.suggestionItem.getId(), getActivity());
            sendUserEvent("series", viewHolder.suggestionItem.getId());
        } else if(viewHolder.suggestionType == SearchSuggestionAdapter.ViewHolder.SuggestionType.PEOPLE){
            // A people suggestion confirms whatever keyword is already typed and selects pager
            // index 2.
            showSearchResult(2);
        } else{

            // Any other suggestion puts its title in the box, then searches it on the first page.
            // Set before the text is replaced, so afterTextChanged skips scheduling a lookup for
            // the filled-in title.
            isSearchWordAutoFilled = true;
            mSearchKeyword.setText(viewHolder.suggestionTitle.getText());
            showSearchResult(0);
        }
    }


    private void sendUserEvent(String type, String itemId) {
        sendEventManager.sendSearchEvent(getContext(), type, itemId);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean isHandled = false;

        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // The typed keyword is saved before the search runs, even when it is empty.
            UserManager.getInstance(getActivity()).saveSearchKeyword(getActivity(),
                    mSearchKeyword.getText().toString());

            // Stops suggestion requests in flight and any lookup still waiting out its 200 ms
            // delay, so a waiting lookup cannot refresh suggestions behind the results.
            mSuggestionAdapter.cancelRequests();
            handler.removeCallbacks(textChangeRunnable);
            // -1 becomes 0 in showSearchResult, so a search from the keyboard always lands on the
            // first page.
            showSearchResult(-1);
            isHandled = true;
        }

        return isHandled;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The clear button shows only while the box holds text.
        mClearInputBtn.setVisibility(editable.length() == 0 ? View.GONE : View.VISIBLE);

        // Emptying the box brings back the suggestion list, but the tab area keeps whatever
        // visibility it had; handleClearInputButtonClick hides it separately.
        if (editable.length() == 0) {
            showSugguestionList();
        }

        // The flag is consumed here on the first text change after it was set.
        if (isSearchWordAutoFilled) {
            isSearchWordAutoFilled = false;
        } else {
            // Each keystroke cancels the previous pending lookup and schedules a new one, so
            // typing "abc" quickly runs only the lookup for "abc", 200 ms after the last key.
            if (textChangeRunnable != null) {
                handler.removeCallbacks(textChangeRunnable);
            }

            // The text is copied to a String now, because the Editable keeps changing while the
            // lookup waits.
            textChangeRunnable = new TextChangedRunnable(editable.toString());
            handler.postDelayed(textChangeRunnable, 200);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // ignore
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // ignore
    }

    /**
     * The strip container is made invisible rather than gone, so it keeps its space in the layout.
     */
    public void showSugguestionList() {
        mSlidingStripContainer.setVisibility(View.INVISIBLE);
        mSearchResultViewPager.setVisibility(View.GONE);
        mSuggestionList.setVisibility(View.VISIBLE);
    }

    /**
     * The keyword is read from the box at call time, so a caller that sets new text must do so
     * first, as onItemClick does.
     */
    private void showSearchResult(int pagerSelectionIndex) {
        tabContainer.setVisibility(View.VISIBLE);
        mSlidingStripContainer.setVisibility(View.VISIBLE);
        mSearchResultViewPager.setVisibility(View.VISIBLE);
        mSuggestionList.setVisibility(View.GONE);

        hideKeyboard();
        mViewPagerAdaper.onKeywordConfirmed(mSearchKeyword.getText().toString());
        // Negative indexes clamp to 0: for example, -1 from the search key selects page 0, while 2
        // from a people suggestion passes through unchanged.
        mSearchResultViewPager.setCurrentItem(Math.max(0, pagerSelectionIndex));
    }

    /**
     * Hides the tabs, then empties the box only when it has text; setting the empty text runs
     * afterTextChanged, which shows the suggestion list and schedules a lookup for the empty
     * keyword.
     */
    private void handleClearInputButtonClick() {
        tabContainer.setVisibility(View.GONE);
        String searchText = mSearchKeyword.getText().toString();
        if (searchText != null && searchText.length() > 0) {
            mSearchKeyword.setText("");
        }
    }

    /**
     * Captures the keyword at the moment it was scheduled; when run after the 200 ms delay, it
     * refreshes suggestions for that keyword and records a search event for it.
     */
    private class TextChangedRunnable implements Runnable {
        private String searchKeyword;

        public TextChangedRunnable(String searchKeyword) {
            this.searchKeyword = searchKeyword;
        }

        @Override
        public void run() {
            mSuggestionAdapter.onSearchWordChanged(searchKeyword);

            //Appboy search event
            AppboyManager.getInstance().eventSearch(getContext(), searchKeyword);
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchKeyword.getWindowToken(), 0);
    }

    @Override
    public void onDestroyView() {
        // Clean-up runs before super.onDestroyView, so the keyword box, the pager adapter and the
        // pending lookup are handled while the views are still bound.
        hideKeyboard();
        mViewPagerAdaper.cancelRequests();
        // Removing the pending lookup keeps it from reaching the suggestion adapter after the view
        // is gone.
        handler.removeCallbacks(textChangeRunnable);
        super.onDestroyView();
    }


    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageSelected(int i) {
        // Page changes are tracked only while results are on screen, so selections made while the
        // suggestion list is up are not counted.
        if (mSearchResultViewPager.getVisibility() == View.VISIBLE) {
            // Index 0 is tracked as movies, 1 as TV shows, and any other index as people.
            AnalyticsManager.getInstance().trackPage(i == 0 ? "search:search results:movies" : (i == 1 ? "search:search results:tv shows" : "search:search results:people"));
        }
    }
}
