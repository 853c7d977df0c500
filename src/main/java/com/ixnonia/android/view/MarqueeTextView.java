/*
 * TextView that reports itself as focused whenever its ellipsize mode is MARQUEE, because TextView
 * scrolls marquee text only while focused; other modes defer to the real focus state.
 */
package com.ixnonia.android.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public  class MarqueeTextView extends TextView {
	 public MarqueeTextView(Context context) {
	      super(context);
	    }

	    public MarqueeTextView(Context context, AttributeSet attrs) {
	      super(context, attrs);
	    }

	    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
	      super(context, attrs, defStyle);
	    }

	    @Override
	    public boolean isFocused() {
	      return TextUtils.TruncateAt.MARQUEE.equals(getEllipsize()) || super.isFocused();
	    }

}
