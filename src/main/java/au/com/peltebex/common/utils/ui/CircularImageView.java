/*
 * Shows an image clipped to a circle whose radius is half the smaller measured side. Each image
 * path funnels into a stored Bitmap: resource ids are decoded, BitmapDrawables are unwrapped, and
 * other drawables and URIs are logged and ignored. The radius is known only after onMeasure, so an
 * image set earlier is flagged as pending. onMeasure then builds the CircularDrawable once the
 * radius is positive. CircularDrawable copies the bitmap into a diameter-sized square tile and
 * paints a rounded rectangle through a clamped BitmapShader, with the view radius as its corner
 * radius.
 */
package au.com.peltebex.common.utils.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

public class CircularImageView extends ImageView {

	/**
	 * Zero until the first measure pass; the setters use it to choose between drawing now and
	 * deferring.
	 */
	private int radius = 0;
	/**
	 * Set when an image arrives before the radius is known; onMeasure clears it once it draws the
	 * image.
	 */
	private boolean pendingDrawing;
	/**
	 * Kept so a deferred image can be drawn after measuring. It is null when BitmapFactory cannot
	 * decode the resource.
	 */
	private Bitmap bitmap;
	
	public CircularImageView(Context context) {
		super(context);
	}

	public CircularImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setImageResource(int resId) {
		bitmap = BitmapFactory.decodeResource(getResources(), resId);
		if (radius > 0){
			super.setImageDrawable(createCircularDrawable(bitmap));
		} else {
			pendingDrawing = true;
		}
	}
	
	@Override
	public void setImageURI(Uri uri) {
		// Only logs, so URI images never reach the circular path and the current image is
		// unchanged.
		Log.w("CircularImageView", "setImageURI disabled");
	}
	
	@Override
	public void setImageDrawable(Drawable drawable) {
		// Non-bitmap drawables such as shapes are ignored with a warning, and the previous image
		// stays.
		if (drawable instanceof BitmapDrawable){
			Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
			setImageBitmap(bitmap);
		}else{
			Log.w("", "CircularImageView disabled");
		}
	}
	
	@Override
	public void setImageBitmap(Bitmap bm) {
		bitmap = bm;
		if (radius > 0){
			super.setImageDrawable(createCircularDrawable(bitmap));
		} else {
			pendingDrawing = true;
		}
	}	
	
	private Drawable createCircularDrawable(Bitmap bitmap){
		CircularDrawable circularBitmapDrawable = new CircularDrawable(getContext(), bitmap, radius);
		return circularBitmapDrawable;
		
	}
		
    /**
     * Rounded Drawable
     */
    private static class CircularDrawable extends Drawable {
        private final Paint paint;
        private final int bmpWidth;
        private final int bmpHeight;
        private final int cornerRadius;
        private final RectF rectF = new RectF();
        private Context context;

        /**
         * A null bitmap gives a drawable with zero intrinsic size and no paint, which draws
         * nothing.
         */
        public CircularDrawable(Context context, Bitmap bitmap, int radius) {
            this.cornerRadius = radius;
            this.context = context;
            if (bitmap == null){
            	bmpWidth = 0;
            	bmpHeight = 0;
            	paint = null;
            }else{
	            int diameter = radius *2;
	            
		        // Scale factor from source height to diameter. For radius 50 and a 200-pixel-high
		        // bitmap it is 100/200 = 0.5, so the target height is 200 * 0.5 = 100. The width
		        // is set straight to the diameter, so the source aspect ratio is not kept.
		        float bxwidth = diameter  /(float)bitmap.getHeight();                                      
		        int newBitWidth = (int) (bitmap.getHeight()*bxwidth);
	
		        Bitmap b = Bitmap.createScaledBitmap(bitmap, diameter, newBitWidth, true);
		
	            // Copying onto a diameter-by-diameter canvas fixes the shader tile and intrinsic
	            // size at exactly that square, even if float rounding left the scaled height a
	            // pixel short.
	            Bitmap bmOverlay = Bitmap.createBitmap(diameter, diameter, b.getConfig());
	
	            Canvas canvas = new Canvas(bmOverlay);
	            canvas.drawBitmap(b, 0, 0, null);
	
                // CLAMP repeats edge pixels if the bounds exceed the tile, rather than repeating
                // the image.
                final BitmapShader bitmapShader = new BitmapShader(bmOverlay, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                paint = new Paint();
                paint.setAntiAlias(true);
                paint.setDither(true);
                paint.setShader(bitmapShader);
                bmpWidth = bmOverlay.getWidth();
                bmpHeight = bmOverlay.getHeight();
            }
        }

        @Override
        public int getIntrinsicWidth() {
            return bmpWidth;
        }

        @Override
        public int getIntrinsicHeight() {
            return bmpHeight;
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            // Stored as floats for drawRoundRect; draw always uses the most recently set bounds.
            rectF.set(bounds);
        }

        @Override
        public void draw(Canvas canvas) {
            if (paint != null) {
                // On square bounds whose half side equals cornerRadius, the rounded rectangle is a
                // full circle.
                canvas.drawRoundRect(rectF, cornerRadius, cornerRadius,
                        paint);
            }
        }

        @Override
        public int getOpacity() {
            // TRANSLUCENT because the corners outside the circle stay transparent.
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void setAlpha(int alpha) {
            // Skips invalidation when the alpha is already set, avoiding a needless redraw.
            if (paint != null && paint.getAlpha() != alpha) {
                paint.setAlpha(alpha);
                invalidateSelf();
            }
        }

        @Override
        public void setFilterBitmap(boolean filter) {
            if (paint != null) {
                paint.setFilterBitmap(filter);
                invalidateSelf();
            }
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            if (paint != null) {
                paint.setColorFilter(cf);
            }
        }
    }

	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int imgWidth =  MeasureSpec.getSize(widthMeasureSpec);
		int imgHeight = MeasureSpec.getSize(heightMeasureSpec);
		
		// Half the smaller spec size, truncated; 201 by 150 gives 75.
		radius = (int)(Math.min(imgHeight,imgWidth)/2f);
		
		setMeasuredDimension(imgWidth, imgHeight);
		// super.onMeasure sets the final measured size, which can differ from the spec sizes the
		// radius was taken from, for example under an AT_MOST spec.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// draw an image that was set before the radius was known
		if (radius > 0 && pendingDrawing){
			pendingDrawing = false;
			super.setImageDrawable(createCircularDrawable(bitmap));			
		}
	}
}
