package com.ixnonia.android.view;

import android.view.View;

/**
 * Simple click listener to remove the balloon
 */

final class BalloonClickListener implements View.OnClickListener 
{
	final MapItemOverlay owner;

	BalloonClickListener (MapItemOverlay owner) 
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) 
	{
		// Hides the owner's balloon and clears its focus.
		owner.hideBalloon();
	}
}
