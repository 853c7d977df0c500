package com.ixnonia.android.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;

import com.ixnonia.android.AgencyActivity;
import com.ixnonia.android.R;
import com.ixnonia.android.analytics.AnalyticsTracker;
import com.ixnonia.android.model.FeedService;
import com.ixnonia.android.model.Settings2;
import com.ixnonia.android.model.TransitData;
import com.ixnonia.android.services.BackgroundServices;
import com.ixnonia.android.util.ActionBarHelper;
import com.ixnonia.android.util.ErrorReporter;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.List;

/**
 * Base activity handling the action bar, settings and analytics.
 */
public class BaseActivity extends android.support.v4.app.FragmentActivity
{
	public static final String TAG = BaseActivity.class.getSimpleName();

	protected FeedService dataStore;
	protected TransitData appState;

	// Used by ListMenuItemFactory to create ListMenuItemView instances
	/**
	 * The loaded class and constructor are cached in static fields shared by all activities, so
	 * after a successful lookup the reflection is not repeated.
	 */
	static final Class[] CONSTRUCTOR_SIGNATURE = new Class[] {Context.class, AttributeSet.class };
	static Class listMenuItemViewClass = null;
	static Constructor listMenuItemViewConstructor = null;

	public final ActionBarHelper delegate = ActionBarHelper.create(this);

	public final FeedService getDataStore()
	{
		return dataStore;
	}

	public final TransitData getAppState()
	{
		return appState;
	}

	/**
	 * Transition with our sliding screen animation for back button clicks
	 */
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();

		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * LayoutInflater accepts only one factory and throws if one is already set, so it is installed
	 * before super.onCreate. Settings are loaded before the agency ids are read. finish() does not
	 * stop this method or subclass onCreate code, so the rest still runs.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// We replace the factory for every subclass of this class in order to replace the ListMenuItemView
		getLayoutInflater().setFactory(new ListMenuItemFactory(this));

		super.onCreate(savedInstanceState);

		getWindow().setFormat(PixelFormat.RGBA_8888);

		//Handler actions orchestrated by the mActionBarHelper
		delegate.setupActionBar(savedInstanceState);

		//Load our settings before we try to access them
		Settings2.loadSettings(this);

		ErrorReporter.setActivity(new WeakReference<Activity>(this));

		dataStore = FeedService.getInstance();
		dataStore.setContext(this);

		appState = TransitData.getInstance();
		List<String> currentAgencyIds = Settings2.getAgencyIds();

		// AgencyActivity is excluded so it does not redirect to itself.
		if (currentAgencyIds.isEmpty() && !(this instanceof AgencyActivity))
		{
			Intent i = new Intent(this, AgencyActivity.class);

			i.setAction(Intent.ACTION_VIEW);
			// CLEAR_TOP removes activities above an existing AgencyActivity instead of stacking a
			// second one.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
							   Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

			startActivity(i);

			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

			finish();
		}

		// Runs even after the redirect, handing the possibly empty id list to the data store.
		dataStore.setAgencyIds(currentAgencyIds);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
 	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		delegate.setupMenu(menu);
		return true;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The action bar helper gets each menu item first. The superclass sees the item only when
		// the helper returns false.
		return delegate.handleMenuSelection(item) || super.onOptionsItemSelected(item);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onPause()
	 */
	@Override
	public void onPause()
	{
		super.onPause();
		delegate.unregister();

		// Pending data store work is cancelled when the screen goes to the background, before the
		// next screen starts its own.
		dataStore.cancelAll();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		delegate.register();

		// Dialogs go to the screen in front, not to the last one created, which may have finished.
		ErrorReporter.setActivity(new WeakReference<Activity>(this));

		List<String> currentAgencyIds = Settings2.getAgencyIds();
		// Background services start only when at least one agency is selected. A null or empty
		// list skips them.
		if (currentAgencyIds != null && currentAgencyIds.size() > 0)
			BackgroundServices.start(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		delegate.saveState(outState);
	}

	@Override
	protected void onStart()
	{
		super.onStart();

		AnalyticsTracker.trackActivity(this);
	}

	@Override
	public void onStop()
	{
		super.onStop();

		AnalyticsTracker.trackActivityStop();

		// Settings are saved on every stop.
		Settings2.saveSettings(this);
	}

}
