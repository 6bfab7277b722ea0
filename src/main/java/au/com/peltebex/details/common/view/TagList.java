/*
 * Renders a row of tag strings as black text views on a tag background, spaced horizontally.
 * setTags clears the row and adds one view per tag in array order.
 */
package au.com.peltebex.details.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.peltebex.R;

import butterknife.BindDimen;
import butterknife.ButterKnife;

public class TagList extends LinearLayout {

    @BindDimen(R.dimen.tag_margin_horizontal)
    int margin;
    @BindDimen(R.dimen.font_size_tag)
    int fontSizeTag;
    @BindDimen(R.dimen.tag_padding_horizontal)
    int paddingHorizontal;
    @BindDimen(R.dimen.tag_padding_vertical)
    int paddingVertical;

    /**
     * Tag text size in scaled pixels, applied to every tag view.
     */
    int textSize = 12;

    public TagList(Context context) {
        super(context);
        init();
    }

    public TagList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TagList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        ButterKnife.bind(this);
    }

    public void setTags(String[] tags) {
        removeAllViews();
        // The array must not be null; an empty array leaves the row empty.
        for (String tag : tags) {
            addTag(tag);
        }
    }

    private void addTag(String tag) {
        TextView textview = new TextView(getContext());
        textview.setBackgroundResource(R.drawable.bg_tag);

        textview.setText(tag);
        textview.setTextColor(Color.BLACK);
        textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        // Horizontal padding is read from the same resource that fills paddingHorizontal.
        int paddingH = getResources().getDimensionPixelSize(R.dimen.tag_padding_horizontal);
        int paddingV = paddingVertical;
        textview.setPadding(paddingH, paddingV, paddingH, paddingV);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Only tags after the first get the left margin, so the row has no leading gap.
        if (getChildCount() > 0) {
            layoutParams.leftMargin = margin;
        }
        addView(textview, layoutParams);

    }

}
