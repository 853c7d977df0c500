/*
 * LinearLayout that BalloonView uses as its content container, capping its measured width at 280
 * dp.
 */
package com.ixnonia.android.view;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Special LinearLayout with a max width
 */

final class MaxWidthLinearLayout extends LinearLayout 
{
	final BalloonView	owner;

	final float			density;

	public MaxWidthLinearLayout(BalloonView owner, Context context) 
	{
		super(context);
		this.owner = owner;
		density = getContext().getResources().getDisplayMetrics().density;
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{

		int specMode = MeasureSpec.getMode(widthMeasureSpec);

		int specWidth = MeasureSpec.getSize(widthMeasureSpec);

		// Keeps the parent's mode but caps the size. At density 1.5 the cap is (int)(420 + 0.5) =
		// 420 px, so an offered 600 becomes 420 while 300 stays 300.
		super.onMeasure(MeasureSpec.makeMeasureSpec(
				Math.min(specWidth, (int) ((280 * density) + 0.5)),
						specMode), heightMeasureSpec);
	}
}
