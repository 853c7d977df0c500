/*
 * Custom view that draws a badge. onDraw fills the whole view with a rounded rectangle in the
 * foreground color and, when text is set, draws it centered in the text color with the bundled
 * Roboto font. Each setter stores only a changed value and calls invalidate, so the next onDraw
 * picks it up; setting an equal value causes no redraw.
 */
package com.ixnonia.android.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.ixnonia.android.R;

public class BadgeView extends View
{
	Paint mPaint;
	RectF mBounds;
	Rect mTextBounds;
	private int mForegroundColor = 0xFFFF0000;
	Typeface mFont;
	private float mCornerRadius = 10; // corner radius in pixels
	private String mText = null;
	private int mTextColor = getResources().getColor(R.color.text_color);

	public BadgeView(Context context)
	{
		super(context);
		mPaint = new Paint();
		mBounds = new RectF(0, 0, 0, 0);
		mTextBounds = new Rect(0, 0, 0, 0);

		AssetManager am = context.getAssets();
		mFont = Typeface.createFromAsset(am, "Roboto-Regular.ttf");
	}

	public BadgeView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mPaint = new Paint();
		mBounds = new RectF(0, 0, 0, 0);
		mTextBounds = new Rect(0, 0, 0, 0);

		AssetManager am = context.getAssets();
		mFont = Typeface.createFromAsset(am, "Roboto-Regular.ttf");
	}

	public BadgeView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		mPaint = new Paint();
		mBounds = new RectF(0, 0, 0, 0);
		mTextBounds = new Rect(0, 0, 0, 0);

		AssetManager am = context.getAssets();
		mFont = Typeface.createFromAsset(am, "Roboto-Regular.ttf");
	}

	public int getForegroundColor()
	{
		return mForegroundColor;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		mBounds.right = this.getWidth();
		mBounds.bottom = this.getHeight();

		mPaint.setAntiAlias(true);

		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(mForegroundColor);
		canvas.drawRoundRect(mBounds, mCornerRadius, mCornerRadius, mPaint);

		if (mText != null)
		{
			mPaint.setColor(mTextColor);
			// Shorter text gets larger type: one character 22sp, two 18sp, three 16sp, and four or
			// more 14sp, each converted to pixels with the display metrics.
			if (mText.length() == 1)
			{
				mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, this.getResources().getDisplayMetrics()));

			}
			else if (mText.length() == 2)
			{
				mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, this.getResources().getDisplayMetrics()));
			}
			else if (mText.length() == 3)
			{
				mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, this.getResources().getDisplayMetrics()));
			}
			else
			{
				mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, this.getResources().getDisplayMetrics()));
			}

			mPaint.setTypeface(mFont);

			mPaint.getTextBounds(mText, 0, mText.length(), mTextBounds);

			// Centers from the measured bounds: in a 40 px wide badge whose text bounds end 12 px
			// to the right, x = (40 - 12) / 2 = 14.
			float x = (mBounds.right - mTextBounds.right) / 2;
			// Text bounds are measured from the baseline and top is negative, so with top -16 and
			// bottom 0 in a 40 px high view, y = (40 - 0 + 16) / 2 = 28 and the glyphs span 12 to
			// 28.
			float y = (mBounds.bottom - mTextBounds.bottom - mTextBounds.top) / 2;

			canvas.drawText(mText, x, y, mPaint);
		}
	}

	public void setForegroundColor(int _color)
	{
		if (mForegroundColor != _color)
		{
			mForegroundColor = _color;
			invalidate();
		}
	}

	public void setText(String _text)
	{
		// While no text is set, any call, null included, assigns and redraws.
		if (mText == null || !mText.equals(_text))
		{
			mText = _text;
			invalidate();
		}
	}

	public void setTextColor(int _color)
	{
		if (mTextColor != _color)
		{
			mTextColor = _color;
			invalidate();
		}
	}
}
