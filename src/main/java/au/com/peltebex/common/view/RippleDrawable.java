package au.com.peltebex.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Ripple for devices before Lollipop: draws the background drawable, and on touch down a
 * translucent circle that grows from the touch point and fades out. The owner feeds it touches
 * through onTouch.
 */
public class RippleDrawable extends Drawable implements ValueAnimator.AnimatorUpdateListener {

    private Drawable mBackground;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 1f);
    private float mX;
    private float mY;
    private float mProgress;

    private RippleDrawable(Drawable background) {
        mBackground = background;
        mAnimator.setDuration(400);
        mAnimator.addUpdateListener(this);
    }

    public void onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mX = event.getX();
            mY = event.getY();
            mAnimator.start();
        } else if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            cancel();
        }
    }

    public void cancel() {
        mAnimator.cancel();
        mProgress = 0;
        invalidateSelf();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        mProgress = (Float) animation.getAnimatedValue();
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (mBackground != null) {
            mBackground.draw(canvas);
        }
        if (mProgress > 0 && mProgress < 1) {
            Rect bounds = getBounds();
            mPaint.setARGB((int) (64 * (1 - mProgress)), 0, 0, 0);
            canvas.save();
            canvas.clipRect(bounds);
            canvas.drawCircle(mX, mY, (float) Math.hypot(bounds.width(), bounds.height()) * mProgress, mPaint);
            canvas.restore();
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (mBackground != null) {
            mBackground.setBounds(bounds);
        }
    }

    @Override
    public boolean isStateful() {
        return mBackground != null && mBackground.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        return mBackground != null && mBackground.setState(state);
    }

    @Override
    public void setAlpha(int alpha) {
        if (mBackground != null) {
            mBackground.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (mBackground != null) {
            mBackground.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        private Drawable mBackground;

        /**
         * The arguments follow the usual view constructor; the ripple takes no attributes.
         */
        public Builder(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        }

        public Builder backgroundDrawable(Drawable background) {
            mBackground = background;
            return this;
        }

        public RippleDrawable build() {
            return new RippleDrawable(mBackground);
        }
    }
}
