package com.ixnonia.android.view;

/**
 * Resets the tap flag of the overlays
 */
final class ResetTapTask implements Runnable 
{
	@Override
	public final void run() 
	{
		// Posted 300 ms after the latest tap in MapItemOverlay.onTap; clears the shared flag.
		MapItemOverlay.tapInProgress = false;
	}
}
