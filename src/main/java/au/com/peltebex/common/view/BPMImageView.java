package au.com.peltebex.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import au.com.peltebex.R;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

/**
 * This is custom view used for BPMVideoTile.
 * It shows a network image kept at an aspect ratio and shows a ripple effect when clicked.
 * For API >= 21, it uses the theme's selectable item background.
 * For API < 21, it uses RippleDrawable.
 */
public class BPMImageView extends FrameLayout {

    private NetworkImageView mNetworkImageView;
    private Integer mMeasuredWidth = null;
    private Integer mMeasuredHeight = null;
    private int mAspectRatioWidth;
    private int mAspectRatioHeight;
    private RippleDrawable mRippleDrawable = null;

    public BPMImageView(Context context) {
        super(context);
        mAspectRatioWidth = 2;
        mAspectRatioHeight = 3;
        init();
    }

    public BPMImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BPMImageView);
        // The ratio defaults to 2:3 when the attributes are absent; only this constructor reads
        // them.
        mAspectRatioWidth = a.getInt(R.styleable.BPMImageView_aspectRatioX, 2);
        mAspectRatioHeight = a.getInt(R.styleable.BPMImageView_aspectRatioY, 3);
        a.recycle();

        init();
    }

    private void init() {

        // Initialize the NetworkImageView
        mNetworkImageView = new NetworkImageView(getContext());
        LayoutParams lp= new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        // FIT_XY stretches the bitmap to the view, whose box onMeasure already holds at the ratio.
        mNetworkImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(mNetworkImageView, lp);

        setUpRippleDrawable();
    }

    public void setImageUrl(String url, ImageLoader imageLoader) {
        mNetworkImageView.setImageUrl(url, imageLoader);
    }

    public void setDefaultImageResId(int resId) {
        mNetworkImageView.setDefaultImageResId(resId);
    }

    private void setUpRippleDrawable() {
        // For API >= 21, use Ripple Drawable
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            int[] attrs = new int[]{ android.R.attr.selectableItemBackground };
            TypedArray ta = getContext().obtainStyledAttributes(attrs);
            Drawable drawableFromTheme = ta.getDrawable(0);
            // The drawable taken from the array stays usable after the array is recycled.
            ta.recycle();
            setForeground(drawableFromTheme);

        } else { // For old API < 21, use library ripple effects
            mRippleDrawable = new RippleDrawable.Builder(getContext(), null, 0, 0)
                    .backgroundDrawable(getResources().getDrawable(R.drawable.selector_content))
                    .build();
            setForeground(mRippleDrawable);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize;
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            // An unbounded side is treated as infinite so that the size is taken from the bounded
            // one.
            widthSize = Integer.MAX_VALUE;
        } else {
            widthSize = MeasureSpec.getSize(widthMeasureSpec);
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize;
        if(heightMode == MeasureSpec.UNSPECIFIED){
            heightSize = Integer.MAX_VALUE;
        } else {
            heightSize = MeasureSpec.getSize(heightMeasureSpec);
        }

        //Finding the maximum dimensions for the new size but ensuring the aspect ratio
        double aspectRatio = (float)mAspectRatioWidth / (float)mAspectRatioHeight;

        // The ratio is width over height as a float, so 2:3 gives about 0.667; the later casts
        // truncate, so a derived side can come out one pixel short.
        if (heightMode == MeasureSpec.EXACTLY && widthMode == MeasureSpec.EXACTLY) {
            // Both width and height are fixed. Set the original size
            mMeasuredWidth = widthSize;
            mMeasuredHeight = heightSize;
        }
        else if (heightMode == MeasureSpec.EXACTLY) {
            // Height is fixed. But, width is not. Set to height with adjusting width for aspect ratio
            mMeasuredWidth = (int) Math.min(widthSize, heightSize * aspectRatio);
            // Height is recomputed from the clamped width so the pair keeps the ratio.
            mMeasuredHeight = (int) (mMeasuredWidth / aspectRatio);
        }
        else if (widthMode == MeasureSpec.EXACTLY) {
            // Width is fixed. But, height is not. Set to width with adjusting height for aspect ratio
            mMeasuredHeight = (int) Math.min(heightSize, widthSize / aspectRatio);
            // The exact width is kept unless the height bound clamps, in which case the width is
            // derived from the clamped height.
            mMeasuredWidth = heightSize < widthSize / aspectRatio
                    ? (int) (mMeasuredHeight * aspectRatio) : widthSize;
        }
        else if (widthSize > heightSize * aspectRatio) {
            mMeasuredHeight = heightSize;
            mMeasuredWidth = (int)(mMeasuredHeight * aspectRatio);
        } else {
            mMeasuredWidth = widthSize;
            mMeasuredHeight = (int) (mMeasuredWidth / aspectRatio);
        }

        // Children are measured again at exactly the computed box, and this call sets the final
        // measured size.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(mMeasuredWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mMeasuredHeight, MeasureSpec.EXACTLY));
    }


    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Only the pre-21 library ripple is created and needs the touch stream; on API 21+ the
        // field stays null.
        if(mRippleDrawable != null) {
            mRippleDrawable.onTouch(this, event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * View detached from window - cancel any ripple animations
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (mRippleDrawable != null) {
            // The ripple is null on API 21+, where nothing needs cancelling.
            mRippleDrawable.cancel();
        }
    }
}
