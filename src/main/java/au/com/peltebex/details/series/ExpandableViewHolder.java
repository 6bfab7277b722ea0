/*
 * Base holder for rows with a collapsible child. It finds that child by an id the subclass
 * supplies and, on each toggle, computes the height the child should end at, which
 * ExpandableListItemAnimator reads after layout as its animation target.
 */
package au.com.peltebex.details.series;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class ExpandableViewHolder extends RecyclerView.ViewHolder {

    private View expandableView;
    private int expandableFinalHeight;

    public ExpandableViewHolder(View itemView) {
        super(itemView);
        // Runs inside the superclass constructor, so a subclass's provideExpandableViewId must not
        // rely on its own fields, which are not yet initialized.
        expandableView = itemView.findViewById(provideExpandableViewId());
    }

    protected abstract @IdRes int provideExpandableViewId();

    public void setExpanded(boolean expanded) {
        if (expanded) {
            ViewGroup parent = (ViewGroup) expandableView.getParent();
            // Measures against the parent's measured width minus twice its left padding, with a
            // zero height spec, so the result is the child's full content height. The parent must
            // already have been measured.
            expandableView.measure(View.MeasureSpec.makeMeasureSpec(parent.getMeasuredWidth() - parent.getPaddingLeft() * 2, View.MeasureSpec.AT_MOST), 0);
            expandableFinalHeight = expandableView.getMeasuredHeight();
        } else {
            expandableFinalHeight = 0;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) expandableView.getLayoutParams();
        layoutParams.height = expandableFinalHeight;
        expandableView.setLayoutParams(new LinearLayout.LayoutParams(layoutParams.width, LinearLayout.LayoutParams.WRAP_CONTENT));
        expandableView.requestLayout();
    }

    public int getExpandableFinalHeight() {
        return expandableFinalHeight;
    }

    public View getExpandableView() {
        return expandableView;
    }
}
