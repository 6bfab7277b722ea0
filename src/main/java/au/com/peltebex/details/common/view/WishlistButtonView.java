/*
 * A LinearLayout that inflates its own icon-and-label layout into itself and styles the label when
 * it is built. Callers then use setWishlistAdded to switch the icon between two drawables, showing
 * whether the item is in the wishlist.
 */
package au.com.peltebex.details.common.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.peltebex.R;

import butterknife.Bind;
import butterknife.ButterKnife;

public class WishlistButtonView extends LinearLayout {
    @Bind(R.id.icon)ImageView icon;
    @Bind(R.id.label)TextView label;

    public WishlistButtonView(Context context) {
        super(context);
        init();
    }

    public WishlistButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WishlistButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The inflated layout is attached to this view (third argument true) before
        // ButterKnife.bind, because binding looks up icon and label among the children; all three
        // constructors go through here.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_wishlist_button, this, true);
        ButterKnife.bind(this);
        label.setTypeface(Typeface.DEFAULT);
        label.setTextColor(getResources().getColorStateList(R.color.detailspage_clickabletext_color));
        // Text size comes from an integer resource read as sp, so a resource value of 14 gives
        // 14sp.
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getInteger(R.integer.details_wishlist_textsize));
    }

    public void setWishlistAdded(boolean wishlistAdded) {
        icon.setImageResource(wishlistAdded ?
                R.drawable.wishlist_tick :
                R.drawable.wishlist_add);
    }
}
