/*
 * Draws a horizontal progress bar with rounded corners. It paints a background bar, then a filled
 * part whose width follows the stored percentage, then clears everything outside a rounded
 * rectangle. The drawing goes into an offscreen bitmap first, so the clear mode erases pixels only
 * in that bitmap; the bitmap is then copied to the view canvas. Colours and progress come from
 * constructor arguments, XML attributes or setters. Each colour setter rebuilds its paint, and
 * setProgress triggers a redraw. The desired size on each axis is twice the corner radius plus
 * padding.
 */
package au.com.peltebex.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import au.com.peltebex.R;

public class SimpleProgressView extends AbstractCustomView
{
	// Constants ===================================================================================
	private static final int DEFAULT_HEIGHT_DP = 5;
	private static final int DEFAULT_BG_COLOR = Color.BLACK;
	private static final int DEFAULT_PROGRESS_COLOR = Color.WHITE;
	//==============================================================================================

	private RectF rectF;
	/**
	 * Progress is held on a 0–100 scale; setProgress converts its 0–1 input before storing it
	 * here.
	 */
	private float percentage;

	private int progressBgColor = DEFAULT_BG_COLOR;
	private int progressColor = DEFAULT_PROGRESS_COLOR;

	private Paint bgPaint;
	private Paint progressPaint;
	private Paint maskPaint;
	/**
	 * Corner radius in pixels; it also sets the desired content width and height, which are each
	 * twice this value.
	 */
	private int radius = 2;

	/**
	 * Offscreen layer created on the first draw at the view's size at that moment, then reused on
	 * every later draw.
	 */
	private Bitmap maskBitmap;
	private Canvas maskBitmapCanvas;
	/**
	 * Rounded outline with an inverse fill type, so filling it covers everything outside the
	 * rounded rectangle. It is built once, on the first draw, from that draw's bounds and radius.
	 */
	private Path path;

	//Class ========================================================================================
	public SimpleProgressView(Context context, int progressBgColor, int progressColor)
	{
		super(context);
		rectF = new RectF();
		maskPaint = new Paint();
		maskPaint.setAntiAlias(true);
		// CLEAR mode makes anything drawn with maskPaint erase pixels to transparent instead of
		// painting them.
		PorterDuffXfermode pdMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
		maskPaint.setXfermode(pdMode);

		setProgressBgColor(progressBgColor);
		setProgressColor(progressColor);
	}

	//Class ========================================================================================
	public SimpleProgressView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		rectF = new RectF();
		maskPaint = new Paint();
		maskPaint.setAntiAlias(true);
		PorterDuffXfermode pdMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
		maskPaint.setXfermode(pdMode);

		// Reads progress, colours and radius from XML, then builds both paints.
		getAttrs(context, attrs);
	}

	@Override protected int getContentWidth()
	{
		return radius * 2;
	}

	@Override protected int getContentHeight()
	{
		return radius * 2;
	}


	//Class ========================================================================================
	public SimpleProgressView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		rectF = new RectF();
		maskPaint = new Paint();
		maskPaint.setAntiAlias(true);
		PorterDuffXfermode pdMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
		maskPaint.setXfermode(pdMode);

		getAttrs(context, attrs);
	}

	//==============================================================================================
	private void getAttrs(Context context, AttributeSet attrs)
	{
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SimpleProgressView);
		if(ta != null)
		{
			// setProgress only stores the value and invalidates, so calling it before the paints
			// exist is fine.
			setProgress(ta.getFloat(R.styleable.SimpleProgressView_simple_percentage, 0));
			// A missing colour attribute yields 0 here rather than the class defaults. A missing
			// radius falls back to half of dpToPx(DEFAULT_HEIGHT_DP).
			progressBgColor = ta.getColor(R.styleable.SimpleProgressView_simple_progressBgColor, 0);
			progressColor = ta.getColor(R.styleable.SimpleProgressView_simple_progressColor, 0);
			radius = ta.getDimensionPixelOffset(R.styleable.SimpleProgressView_simple_radius, dpToPx(DEFAULT_HEIGHT_DP) / 2);
			ta.recycle();
			// The paints are built only after the colour fields are read, because createBgPaint
			// and createProgressPaint copy the current field values.
			createBgPaint();
			createProgressPaint();
		}
	}

	public void setCornerRadius(int radius)
	{
		this.radius = radius;
	}

	@Override protected boolean isValidState()
	{
		return true;
	}

	public float getPercentage()
	{
		return this.percentage;
	}

	public void setProgressPercentage(float percent)
	{
		// Converts a 0–100 value to the 0–1 scale; for example, 40 becomes 0.4 and is stored back
		// as 40.
		setProgress(percent / 100f);
	}

	public void setProgress(float percent)
	{
		//This must be only between 0 and 1
		if (percent > 1f) percent = 1f;
		if (percent < 0f) percent = 0f;

		this.percentage = 100 * percent;

		// Schedules onDraw, so the new width appears on the next frame.
		invalidate();
	}

	public void setProgressBgColor(int progressBgColor)
	{
		this.progressBgColor = progressBgColor;
		createBgPaint();
	}

	public void setProgressColor(int progressColor)
	{
		this.progressColor = progressColor;
		createProgressPaint();
	}

	private void createBgPaint()
	{
		// A new Paint is created on each call, so the drawn colour changes only through the
		// setters, not by assigning progressBgColor directly.
		bgPaint = new Paint();
		bgPaint.setColor(progressBgColor);
	}

	private void createProgressPaint()
	{
		progressPaint = new Paint();
		progressPaint.setColor(progressColor);
	}

	//==============================================================================================
	@Override protected void onDraw(Canvas canvas)
	{
		//set the rounded rect.
		rectF.left = getPaddingLeft();
		rectF.top = getPaddingTop();
		rectF.right = getWidth() - getPaddingRight();
		rectF.bottom = getHeight() - getPaddingBottom();

		// Sized from getWidth and getHeight of the first draw; later draws reuse this bitmap at
		// that size.
		if(maskBitmap == null) {
			maskBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			maskBitmap.eraseColor(0);
			maskBitmapCanvas = new Canvas(maskBitmap);
		}

		if(path == null) {
			path = new Path();
			path.addRoundRect(rectF, radius, radius, Path.Direction.CW);
			path.setFillType(Path.FillType.INVERSE_WINDING);
		}

		//First draw the background square
		maskBitmapCanvas.drawRect(rectF, bgPaint);

		//Then draw the progress square. It must be clipped to the percentage specified
		rectF.right = getPaddingLeft() + ((percentage / 100f) * (getWidth() - getPaddingLeft() - getPaddingRight()));
		maskBitmapCanvas.drawRect(rectF, progressPaint);

        //Draw bounding path
		maskBitmapCanvas.drawPath(path, maskPaint);

		//Draw final bitmap
		canvas.drawBitmap(maskBitmap, 0, 0, null);

	}

	@Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// isValidState always returns true in this class, so this early exit never runs here.
		if (!isValidState())
		{
			setMeasuredDimension(0, 0);
			return;
		}

		//Do the measuring
		int desiredWidth = getContentWidth() + getPaddingLeft() + getPaddingRight();

		int desiredHeight = getContentHeight() + getPaddingTop() + getPaddingBottom();

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int width;
		int height;

		//Measure Width
		if (widthMode == MeasureSpec.EXACTLY)
		{
			//Must be this size
			width = widthSize;
		}
		else if (widthMode == MeasureSpec.AT_MOST)
		{
			//Can't be bigger than...
			width = Math.min(widthSize, desiredWidth);
		}
		else
		{
			//Be whatever you want
			width = desiredWidth;
		}

		//Measure Height
		if (heightMode == MeasureSpec.EXACTLY)
		{
			//Must be this size
			height = heightSize;
		}
		else if (heightMode == MeasureSpec.AT_MOST)
		{
			//Can't be bigger than...
			height = Math.min(heightSize, desiredHeight);
		}
		else
		{
			//Be whatever you want
			height = desiredHeight;
		}

		//MUST call this
		setMeasuredDimension(width, height);
	}
}
