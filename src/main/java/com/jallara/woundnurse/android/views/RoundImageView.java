/*
 * Draws its image clipped to a circle (the default) or to a rounded rectangle. The shape and
 * corner radius are read from XML attributes. In circle mode the view is measured square. When
 * drawn, the image is converted to a bitmap and scaled in the manner of centerCrop. It is then
 * painted through a BitmapShader, so only the pixels inside the circle or rounded rectangle
 * appear.
 */
package com.jallara.woundnurse.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.jallara.woundnurse.R;

/**
 * 圆形/圆角图片（头像）。xml属性 app:type="circle|round"，app:borderRadius；默认圆形
 */
public class RoundImageView extends ImageView {
	/**
	 * These values are compared with the integer read from the type attribute.
	 */
	public static final int TYPE_CIRCLE = 0;
	public static final int TYPE_ROUND = 1;
	/** 默认圆角半径 dp */
	private static final int BORDER_RADIUS_DEFAULT = 10;

	private int type;
	private int borderRadius;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix shaderMatrix = new Matrix();
	private final RectF rect = new RectF();

	public RoundImageView(Context context) {
		this(context, null);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// A radius of 10dp in pixels is used when the borderRadius attribute is absent.
		int defRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				BORDER_RADIUS_DEFAULT, getResources().getDisplayMetrics());
		// The TypedArray must be recycled after reading, which happens at the end of the
		// constructor.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView, defStyle, 0);
		borderRadius = a.getDimensionPixelSize(R.styleable.RoundImageView_borderRadius, defRadius);
		type = a.getInt(R.styleable.RoundImageView_type, TYPE_CIRCLE);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 圆形时宽高取较小值
		if (type == TYPE_CIRCLE) {
			// The square uses the smaller side. For example, if 200x120 is measured, the view
			// becomes 120x120, so the circle fills it.
			int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
			setMeasuredDimension(size, size);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		// No image, or no room left inside the padding: nothing is drawn, not even the default
		// ImageView drawing.
		if (drawable == null || w <= 0 || h <= 0) {
			return;
		}
		// A new bitmap is created on every draw when the drawable is not a BitmapDrawable.
		Bitmap bmp = drawableToBitmap(drawable, w, h);
		if (bmp == null) {
			super.onDraw(canvas);
			return;
		}
		// centerCrop：按较大的比例缩放后居中
		float scale = Math.max(w * 1f / bmp.getWidth(), h * 1f / bmp.getHeight());
		float dx = getPaddingLeft() + (w - bmp.getWidth() * scale) / 2f;
		float dy = getPaddingTop() + (h - bmp.getHeight() * scale) / 2f;
		shaderMatrix.setScale(scale, scale);
		shaderMatrix.postTranslate(dx, dy);
		// CLAMP repeats edge pixels, but after the centerCrop scaling the bitmap already covers
		// the whole content area.
		BitmapShader shader = new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(shaderMatrix);
		paint.setShader(shader);
		if (type == TYPE_CIRCLE) {
			// The radius uses the smaller side, so in round mode a non-square area still gets a
			// circle that fits.
			float radius = Math.min(w, h) / 2f;
			canvas.drawCircle(getPaddingLeft() + w / 2f, getPaddingTop() + h / 2f, radius, paint);
		} else {
			rect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
			// borderRadius is in pixels, either from the attribute or from the 10dp default.
			canvas.drawRoundRect(rect, borderRadius, borderRadius, paint);
		}
	}

	/**
	 * 取图片的Bitmap，非BitmapDrawable时按固有大小（没有则按控件大小）画出来
	 */
	private Bitmap drawableToBitmap(Drawable drawable, int w, int h) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables such as colours report an intrinsic size of -1. In that case the content area
		// size is used instead.
		int bw = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : w;
		int bh = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : h;
		Bitmap bitmap = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		drawable.setBounds(0, 0, bw, bh);
		drawable.draw(c);
		return bitmap;
	}
}
