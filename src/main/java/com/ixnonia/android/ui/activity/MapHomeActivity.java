package com.ixnonia.android.ui.activity;

import android.support.v4.app.Fragment;

import com.ixnonia.android.ui.map.MapHolderFragment;

/**
 * Single pane host whose body fragment is a new MapHolderFragment each time one is created.
 */
public class MapHomeActivity extends SinglePaneActivity
{
	@Override
	protected final Fragment createFragment()
	{
		return new MapHolderFragment();
	}
}
