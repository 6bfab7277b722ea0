/*
 * A side navigation drawer view. A fixed-width ScrollView holds a header, with an account label
 * and a sign-up button, above two containers of item rows. setItems copies the given top and
 * bottom items, builds one row holder per item and selects the first top item. Tapping a row moves
 * the highlight if the item allows it, and always passes the item to the registered
 * OnMenuItemClickListener; header taps are routed through the shared OnClickListener. The login
 * flag and user name are kept on the menu itself, so rebuilding the header restores the same
 * state, and selection is matched by Item object identity.
 */
package au.com.peltebex.navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.common.view.RippleDrawable;
import au.com.peltebex.common.view.systeminsets.SystemInsetsFrameLayout;
import au.com.peltebex.common.viewholder.SubPageHolder;

import butterknife.Bind;

import java.util.ArrayList;
import java.util.List;

public class NavigationMenu extends SystemInsetsFrameLayout {
    private ScrollView scrollView;
    private MenuViewHolder menuViewHolder;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * Every row currently shown, top and bottom together. setSelectedItem walks this list, and
     * setItems uses its size to decide whether old rows must be cleared.
     */
    private List<ListViewItemHolder> listViewItemHolders;
    private OnClickListener onClickListener = new OnClickListener();

    /**
     * Compared by reference against each row's item, not by id.
     */
    private Item selectedItem;
    private List<Item> topItems;
    private List<Item> bottomItems;

    private String userName;
    /**
     * Written only inside MenuViewHolder.showLoggedIn and showLoggedOut; read by initMenu and by
     * the header click routing.
     */
    private boolean isLoggedIn = false;

    public NavigationMenu(Context context) {
        super(context);
        init();
    }

    public NavigationMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NavigationMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        scrollView = new ScrollView(getContext());
        // The drawer width comes from the nav_drawer_width dimension, and the height fills this
        // view.
        LayoutParams layoutParams = new LayoutParams(
                getResources().getDimensionPixelOffset(R.dimen.nav_drawer_width),
                LayoutParams.MATCH_PARENT);
        scrollView.setLayoutParams(layoutParams);
        // fillViewport stretches the content to at least the visible height. clipToPadding false
        // lets content draw into padding set by the inset listener.
        scrollView.setFillViewport(true);
        scrollView.setClipToPadding(false);
        addView(scrollView, layoutParams);
        initMenu();
    }

    /**
     * Rebuilds the header from scratch: it clears the row list, removes the old content, inflates
     * a new header holder, then replays the stored login state.
     */
    private void initMenu() {
        listViewItemHolders = new ArrayList<>();
        scrollView.removeAllViews();
        menuViewHolder = new MenuViewHolder();
        menuViewHolder.addToParent(scrollView);
        // isLoggedIn starts false, so the first call from init shows the logged-out header. On
        // later rebuilds the stored userName is shown again.
        if (isLoggedIn) {
            showLoggedIn(userName);
        } else {
            showLoggedOut();
        }
    }

    /**
     * Set the items for the menu
     * @param topItems the items which will be placed at the top of the menu
     * @param bottomItems the items which will be placed at the bottom of the menu
     */
    public void setItems(List<Item> topItems, List<Item> bottomItems) {
        // topItems must be non-empty with a highlightable first item, or nothing changes.
        // bottomItems must be non-null but may be empty.
        if (topItems == null || topItems.size() == 0 || !topItems.get(0).highlightable) {
            throw new IllegalArgumentException("there must be at least one top item and the first item" +
                    " must be highlightable");
        }
        // Fresh lists, which addTopItem and addBottomItem fill in order, so the fields end up as
        // copies of the arguments.
        this.topItems = new ArrayList<>(topItems.size());
        this.bottomItems = new ArrayList<>(bottomItems.size());
        // On a repeat call, rows from the earlier call still exist, so the header and containers
        // are rebuilt empty. On the first call the empty header built by init is reused.
        if (listViewItemHolders.size() > 0){
            initMenu();
        }
        for (Item item : topItems) {
            addTopItem(item);
        }
        for (Item item : bottomItems) {
            addBottomItem(item);
        }
        // The left inset pads the whole menu root. The bottom inset pads only the bottom list,
        // keeping its last row above a bottom system bar.
        setOnFitSystemWindowsListener(new OnFitSystemWindowsListener() {
            @Override
            public void onFitSystemWindows(int left, int top, int right, int bottom) {
                menuViewHolder.getRoot().setPadding(left, 0, 0, 0);
                menuViewHolder.itemsListBottom.setPadding(0, 0, 0, bottom);
            }
        });
        // The check above guarantees this holds, so after setItems the first top item is selected
        // and its row is highlighted.
        if (topItems.get(0).highlightable) {
            setSelectedItem(topItems.get(0));
        }
    }

    public Item getSelectedItem() {
        return selectedItem;
    }

    /**
     * Looks for the top item with the special id 2, marks it selected and returns it. If no item
     * matches, it returns null and leaves the selection as it was. setItems must have run first,
     * because topItems is null until then.
     */
    public Item getThanksItem() {
        for (Item item : topItems) {
            if (item.id == 2) {
                setSelectedItem(item);
                return item;
            }
        }
        return null;
    }

    /**
     * Same lookup and select as getThanksItem, for id 3.
     */
    public Item getMyLibraryItem() {
        for (Item item : topItems) {
            if (item.id == 3) {
                setSelectedItem(item);
                return item;
            }
        }
        return null;
    }

    /**
     * Same lookup and select as getThanksItem, for id 4.
     */
    public Item getMyWishList() {
        for (Item item : topItems) {
            if (item.id == 4) {
                setSelectedItem(item);
                return item;
            }
        }
        return null;
    }

    /**
     * Highlights only the rows whose item is this exact object. Passing null, or an item that has
     * no row, clears every highlight.
     */
    private void setSelectedItem(Item selectedItem) {
        this.selectedItem = selectedItem;
        for (ListViewItemHolder listViewItemHolder : listViewItemHolders) {
            listViewItemHolder.getRoot().setSelected(listViewItemHolder.item == selectedItem);
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    /**
     * Stores the name before updating the header, so that initMenu can show it again after a
     * rebuild.
     */
    public void showLoggedIn(String userName) {
        this.userName = userName;
        if (menuViewHolder != null) {
            menuViewHolder.showLoggedIn(userName);
        }
    }


    /**
     * The stored userName is kept; only the header and the isLoggedIn flag change.
     */
    public void showLoggedOut() {
        if (menuViewHolder != null) {
            menuViewHolder.showLoggedOut();
        }
    }

    private void addBottomItem(Item navigationItem) {
        bottomItems.add(navigationItem);
        addListItem(navigationItem, menuViewHolder.itemsListBottom);
    }

    private void addTopItem(Item navigationItem) {
        topItems.add(navigationItem);
        addListItem(navigationItem, menuViewHolder.itemsListTop);
    }

    /**
     * Each row inflates its own cell and is recorded, so that setSelectedItem can reach it later.
     */
    private void addListItem(Item navigationItem, ViewGroup parent){
        ListViewItemHolder listViewItemHolder = new ListViewItemHolder(navigationItem);
        listViewItemHolder.addToParent(parent);
        listViewItemHolders.add(listViewItemHolder);
    }

    class MenuViewHolder extends SubPageHolder {
        @Bind(R.id.account_name_or_login)
        TextView accountNameOrLogin;
        @Bind(R.id.create_account)
        TextView signUpBtn;
        @Bind(R.id.items_list_top)
        ViewGroup itemsListTop;
        @Bind(R.id.items_list_bottom)
        ViewGroup itemsListBottom;

        public MenuViewHolder() {
            super(R.layout.navigation_menu);
        }

        @Override
        public void onInflate() {
            super.onInflate();
            // The shared listener tells the two header views apart by their id.
            signUpBtn.setOnClickListener(onClickListener);
            accountNameOrLogin.setOnClickListener(onClickListener);
        }

        public void showLoggedIn(String userName) {
            // Sets the enclosing menu's flag, which the header click routing then reads.
            isLoggedIn = true;
            signUpBtn.setVisibility(GONE);
            accountNameOrLogin.setText(userName);
        }

        public void showLoggedOut() {
            isLoggedIn = false;
            signUpBtn.setVisibility(VISIBLE);
            accountNameOrLogin.setText(R.string.login);
        }
    }

    /**
     * Routes header taps by view id. The account label reports onUserNameClick when logged in and
     * onLoginClick otherwise, and the sign-up button reports onSignUpClick. Other ids, or having
     * no listener, do nothing.
     */
    private class OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (onMenuItemClickListener != null){
                switch (v.getId()) {
                    case R.id.account_name_or_login:
                        if (isLoggedIn) {
                            onMenuItemClickListener.onUserNameClick();
                        } else {
                            onMenuItemClickListener.onLoginClick();
                        }
                        break;
                    case R.id.create_account:
                        onMenuItemClickListener.onSignUpClick();
                        break;
                }
            }
        }
    }

    class ListViewItemHolder extends SubPageHolder {

        @Bind(R.id.nav_menu_item_icon)
        ImageView icon;
        @Bind(R.id.nav_menu_item_text)
        TextView title;
        @Bind(R.id.ripple_holder)
        FrameLayout rippleHolder;
        /**
         * Only created below Lollipop, where the touch listener feeds it events.
         */
        private RippleDrawable mRippleDrawable = null;
        private Item item;

        public ListViewItemHolder(Item item) {
            super(R.layout.listviewcell_nav_menu);
            this.item = item;
        }

        @Override
        public void onInflate() {
            super.onInflate();
            // titleResId is used unconditionally, so it must be a valid string resource. An
            // iconResId of 0 leaves the layout's default image.
            title.setText(getString(item.titleResId));
            if (item.iconResId != 0) {
                icon.setImageResource(item.iconResId);
            }

            root.setOnClickListener(new OnClickListener(){
                @Override
                public void onClick(View v) {
                    // A non-highlightable item still reaches the listener but does not move the
                    // highlight, so the previous row stays selected.
                    if (item.highlightable) {
                        setSelectedItem(item);
                    }
                    if (onMenuItemClickListener != null){
                        onMenuItemClickListener.onListItemClick(item);
                    }
                }
            });
            setUpRippleDrawable();
        }

        private void setUpRippleDrawable() {
            // Lollipop and later use the theme's selectableItemBackground as the foreground, and
            // the TypedArray is recycled right after reading. Earlier versions build a
            // RippleDrawable over selector_content.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int[] attrs = new int[]{android.R.attr.selectableItemBackground};
                TypedArray ta = getContext().obtainStyledAttributes(attrs);
                Drawable drawableFromTheme = ta.getDrawable(0);
                ta.recycle();
                rippleHolder.setForeground(drawableFromTheme);
            } else {

                mRippleDrawable = new RippleDrawable.Builder(getContext(), null, 0, 0)
                        .backgroundDrawable(getResources().getDrawable(R.drawable.selector_content ))
                        .build();
                rippleHolder.setForeground(mRippleDrawable);
                rippleHolder.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        mRippleDrawable.onTouch(rippleHolder, event);
                        // Returning false leaves the touch unconsumed, so the row's click listener
                        // still fires.
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Row taps arrive through onListItemClick; the other three callbacks come only from the
     * header.
     */
    public interface OnMenuItemClickListener {
        void onListItemClick(Item item);

        void onUserNameClick();

        void onLoginClick();

        void onSignUpClick();
    }

    /**
     * A menu entry holding an id, a title string resource, an icon drawable resource and a
     * highlight flag. Its fields are set only in the constructors.
     */
    public static class Item {
        /**
         * special ids are
         * thanks = 2;
         * my library = 3;
         * wish list = 4;
         */
        private int id;
        @StringRes
        private int titleResId;
        @DrawableRes
        private int iconResId;
        /**
         * Decides whether tapping the item moves the selection. The three-argument constructor
         * passes true.
         */
        private boolean highlightable = false;

        public Item(int id, @StringRes int titleResId, @DrawableRes int iconResId, boolean highlightable) {
            this.id = id;
            this.titleResId = titleResId;
            this.iconResId = iconResId;
            this.highlightable = highlightable;
        }

        public Item(int id, @StringRes int titleResId, @DrawableRes int iconResId) {
            this(id, titleResId, iconResId, true);
        }

        public int getId() {
            return id;
        }

        public int getTitleResId() {
            return titleResId;
        }

        public boolean isHighlightable() {
            return highlightable;
        }
    }


}
