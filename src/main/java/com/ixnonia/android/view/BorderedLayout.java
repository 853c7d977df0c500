/*
 * Prepares a LinearLayout for custom painting, which subclasses such as StopCallout inherit. Both
 * constructors call initPaints, which builds a white fill paint, a one-pixel anti-aliased grey
 * border paint, an empty outline path and the display density.
 */
package com.ixnonia.android.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BorderedLayout extends LinearLayout
{
	private Paint fillPaint;
	private Paint borderPaint;
	private Path outlinePath;
	private int maxWidth = 600;
	protected float density;
	
	public BorderedLayout(Context _context)
	{
		super(_context);
		initPaints(_context);
	}
	
	public BorderedLayout(Context _context, AttributeSet attrs)
	{
		super(_context, attrs);
		initPaints(_context);
	}

	private void initPaints(Context _context)
	{
		// LinearLayout skips onDraw unless this flag is cleared.
		setWillNotDraw(false);

  	fillPaint = new Paint();
  	fillPaint.setColor(0xffffffff);
  	fillPaint.setAntiAlias(false);
  	fillPaint.setStyle(Paint.Style.FILL);
  	
  	borderPaint = new Paint();
  	borderPaint.setColor(0xff949694);
  	borderPaint.setStyle(Paint.Style.STROKE);
  	borderPaint.setStrokeWidth(1f);
  	borderPaint.setAntiAlias(true);
  	
		outlinePath = new Path();
		
		// Density converts dp values to pixels.
		density = _context.getResources().getDisplayMetrics().density;
	}

  @Override
  protected void onFinishInflate() 
  {
   super.onFinishInflate();
  }


}
