package com.ixnonia.android.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnonia.android.R;

/**
 * Frame around a width-capped container inflated from balloon_overlay, holding the title, snippet
 * and next-stop text.
 */
public final class BalloonView extends FrameLayout 
{
	private LinearLayout		container;

	// Text to display
	private TextView	titleView;
	private TextView	snippetView;
	private TextView	nextStopView;

	public BalloonView(Context context, int offset) 
	{
		super(context);
		
		// Bottom padding is the offset, lifting the content above the anchor point; 10 px on each
		// side.
		setPadding(10, 0, 10, offset);

		// Container with a maximum width
		container = new MaxWidthLinearLayout(this, context);
		container.setVisibility(View.VISIBLE);

		// Balloon content
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.balloon_overlay, container);

		// Text
		titleView = (TextView) layout.findViewById(R.id.balloon_item_title);
		snippetView = (TextView) layout.findViewById(R.id.balloon_item_snippet);
		nextStopView = (TextView) layout.findViewById(R.id.balloon_next_stop);

		// Adding the layout
		FrameLayout.LayoutParams frameLParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);

		frameLParams.gravity = Gravity.NO_GRAVITY;
		addView(container, frameLParams);
	}

	private void setBalloonData(VehicleOverlayItem item) 
	{
		if (item.getVehicleId() > 0) 
		{
			titleView.setVisibility(View.VISIBLE);
			
			String loadText = "";
			if (item.getLoadFactor() > 0.0f) 
			{
				loadText = " (" + String.format("%.0f", item.getLoadFactor()) + "% full)";
			}
			titleView.setText(item.getDisplayTitle() + loadText);
		}

		if (item.getRouteLongName() != null && item.getRouteName() != null) 
		{
			snippetView.setVisibility(View.VISIBLE);
			snippetView.setText(item.getRouteName() + ": " + item.getRouteLongName());
		}

		if (item.getNextStopName() != null) 
		{
			nextStopView.setText(item.getNextStopName());
		}

	}

	/**
	 * Sets the view data from a given overlay item
	 * 
	 * @param item
	 *            The overlay item containing the relevant view data
	 */
	public final void setData(VehicleOverlayItem item) 
	{
		// A view the item has no value for is hidden or emptied, so a reused balloon shows
		// nothing of the earlier item.
		container.setVisibility(View.VISIBLE);

		if (item.getVehicleId() > 0) 
		{
			titleView.setVisibility(View.VISIBLE);
			String loadText = "";
			if (item.getLoadFactor() > 0.0f) 
			{
				// A load factor of 0 or less shows no load text. "%.0f" rounds, so 73.4 gives "
				// (73% full)".
				loadText = " (" + String.format("%.0f", item.getLoadFactor()) + "% full)";
			}
			titleView.setText(item.getDisplayTitle() + loadText);
		}
		else
		{
			titleView.setVisibility(View.GONE);
		}

		if (item.getRouteLongName() != null && item.getRouteName() != null) 
		{
			snippetView.setVisibility(View.VISIBLE);
			// Needs both the route short and long names.
			snippetView.setText(item.getRouteName() + ": " + item.getRouteLongName());
		}
		else
		{
			snippetView.setVisibility(View.GONE);
		}
		if (item.getNextStopName() != null) 
		{
			nextStopView.setText(item.getNextStopName());
		}
		else
		{
			nextStopView.setText("");
		}
	}
}
