package com.android.SYKnowingLife.Base.Views;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * 文字头像：圆角矩形底色上居中画一段文字
 */
public class TextDrawable extends Drawable {

	public interface IBuilder {
		TextDrawable build(String text, int color);
	}

	public static class Builder implements IBuilder {
		private int radius;

		public IBuilder roundRect(int radius) {
			this.radius = radius;
			return this;
		}

		@Override
		public TextDrawable build(String text, int color) {
			return new TextDrawable(text, color, radius);
		}
	}

	public static Builder builder() {
		return new Builder();
	}

	private final String text;
	private final int radius;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private TextDrawable(String text, int color, int radius) {
		this.text = text;
		this.radius = radius;
		paint.setColor(color);
		textPaint.setColor(0xffffffff);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect r = getBounds();
		canvas.drawRoundRect(new RectF(r), radius, radius, paint);
		textPaint.setTextSize(Math.min(r.width(), r.height()) / 3f);
		canvas.drawText(text, r.centerX(), r.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
