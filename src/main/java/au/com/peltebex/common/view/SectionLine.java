/*
 * Draws a one-dp horizontal line in the section line colour across the view's width, inside its
 * padding. onMeasure takes whatever width the parent offers and sets the height to one dp plus the
 * vertical padding. onDraw centres the stroke vertically in that one-dp content band.
 */
package au.com.peltebex.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import au.com.peltebex.R;

public class SectionLine extends AbstractCustomView {

    private Paint paint;

    public SectionLine(Context context) {
        super(context);
        init(context, null);
    }

    public SectionLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SectionLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setColor(getColor(R.color.section_line));
        // The stroke width equals the content height, so the line fills the band exactly.
        paint.setStrokeWidth(dpToPx(1));
        paint.setAntiAlias(true);
    }

    @Override
    protected int getContentWidth() {
        return 0; // fit parent
    }

    @Override
    protected int getContentHeight() {
        return dpToPx(1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, 4px top padding and a 3px content height place the line at y = 4 + 1.5 =
        // 5.5.
        float y = getPaddingTop() + getContentHeight() / 2f;
        canvas.drawLine(getPaddingLeft(), y, getWidth() - getPaddingRight(), y, paint);
    }

    @Override
    protected boolean isValidState() {
        return true;
    }

    /**
     * Copies the other view's visibility, GONE included, so the line appears and disappears with
     * that view.
     */
    public void copyVisibility(View view) {
        setVisibility(view.getVisibility());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the size from the spec whatever its mode, so under UNSPECIFIED the width can come
        // out as 0.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = getContentHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }
}
