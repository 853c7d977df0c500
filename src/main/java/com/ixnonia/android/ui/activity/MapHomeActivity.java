package com.ixnonia.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnonia.android.BusMapActivity;
import com.ixnonia.android.ui.map.MapHolderFragment;

/**
 * Single pane host whose body fragment is a new MapHolderFragment each time one is created.
 */
public class MapHomeActivity extends SinglePaneActivity
{
	/**
	 * The hosted map while it waits for a result. Only an ActivityGroup hands its children their
	 * results, so this host starts the screen itself and passes the result on.
	 */
	private Activity resultChild;

	@Override
	protected final Fragment createFragment()
	{
		return new MapHolderFragment();
	}

	@Override
	public void startActivityFromChild(Activity child, Intent intent, int requestCode)
	{
		resultChild = child;
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultChild instanceof BusMapActivity)
			((BusMapActivity) resultChild).onActivityResult(requestCode, resultCode, data);
	}
}
