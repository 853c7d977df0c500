/*
 * Shows the app's version name and build code, and wires the about screen's buttons to click
 * listeners, one of which opens the traveler opt-in dialog. The opt-in and debug-access flags come
 * from PreferenceStore on a fresh start and from the saved bundle on recreation, and
 * onSaveInstanceState writes them back to the bundle. The dialog survives pauses: onPause stores
 * the dialog's checked value in dirtyDialogState and dismisses it, onResume builds a new handler,
 * and onPostResume reopens the dialog with the stored value while dialogOpen is set. The options
 * menu hides shared entries and shows the traveler debug screen only when debug access is granted.
 */
package com.ixnonia.android;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import com.ixnonia.android.ui.activity.BaseActivity;
import com.ixnonia.android.ui.dialog.OptInDialogFragment;
import com.ixnonia.android.util.PreferenceStore;

/**
 * Screen showing the app version with links to the website, privacy policy,
 * traveler options and open source notices.
 */
public class AboutActivity extends BaseActivity {

    /**
     * The current opt-in dialog, or null before showTravelerDialog first runs; onPause casts it to
     * OptInDialogFragment.
     */
    protected android.support.v4.app.DialogFragment dialogFragment = null;
    /**
     * Set by showTravelerDialog and kept in the saved bundle; while it is true, onPostResume
     * reopens the dialog after each resume.
     */
    protected boolean dialogOpen = false;

    boolean transitOptIn = false;
    /**
     * The checked value the reopened dialog starts with. It is seeded from transitOptIn and
     * refreshed from the dialog in onPause.
     */
    boolean dirtyDialogState = false;

    Menu menu;
    Handler handler;

    /**
     * Kept across recreation through the version_click_count bundle key.
     */
    protected int versionClickCount = 0;
    protected static int debugClickThreshold = 10;
    protected boolean hasDebugAccess = false;

    protected MenuItem travelerDebugItem = null;
    protected MenuItem overflowItem = null;

    /**
     * Returns null when there is no PackageManager or when looking up the app's own package throws
     * NameNotFoundException; onCreate then leaves the version text unchanged.
     */
    private String getVersionName() {
        PackageManager pm = getPackageManager();
        String version = null;
        if (pm != null) {
            try {
                PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
                version = info.versionName;
            } catch (  PackageManager.NameNotFoundException e ) {
                e.printStackTrace();
            }
        }
        return version;
    }

    /**
     * Uses the same lookup as getVersionName but returns versionCode as a string, or null on the
     * same failures.
     */
    private String getVersionCode() {
        PackageManager pm = getPackageManager();
        String version = null;
        if (pm != null) {
            try {
                PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
                version = String.valueOf(info.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return version;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring here, before the layout and menu are built, gives the fields their saved
        // values early. On a fresh start the flags come from stored preferences instead, and the
        // dialog's starting value is the stored opt-in value.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        } else {
            transitOptIn = PreferenceStore.getBooleanOrFalse(getApplicationContext(), "transit_opt_in");
            hasDebugAccess = PreferenceStore.getBooleanPreference(getApplicationContext(), "has_traveler_debug_access", false);
            dirtyDialogState = transitOptIn;
        }

        setContentView( R.layout.about );
        delegate.setTitle(getString(R.string.aboutTitle));
        getActionBar().setDisplayHomeAsUpEnabled(true);

        TextView versionNumberTextView = (TextView) findViewById(R.id.appVersionNumberTextView);
        versionNumberTextView.setOnClickListener( new VersionClickListener(this) );

        TextView aboutTextView = (TextView) findViewById(R.id.about);
        Button launchWebSiteButton = (Button) findViewById(R.id.launchSiteButton);
        Button launchPrivacyPolicyButton = (Button) findViewById(R.id.launchPolicyButton);
        Button launchTravelerActivityButton = (Button) findViewById(R.id.launchTravelerButton);
        Button openSourceActivityButton = (Button) findViewById(R.id.launchOpenSourceButton);

        // Below Ice Cream Sandwich, the delegate's regular typeface is applied by hand to every
        // text view and button.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            versionNumberTextView.setTypeface(delegate.getRegularTypeface());
            aboutTextView.setTypeface(delegate.getRegularTypeface());
            launchWebSiteButton.setTypeface(delegate.getRegularTypeface());
            launchPrivacyPolicyButton.setTypeface(delegate.getRegularTypeface());
            launchTravelerActivityButton.setTypeface(delegate.getRegularTypeface());
            openSourceActivityButton.setTypeface(delegate.getRegularTypeface());
        }

        String version = getVersionName();
        String code = getVersionCode();

        // Example: with versionName 2.1 and versionCode 45, the text becomes the versionNumber
        // string followed by ": 2.1 b. 45". Only the name is checked, because both values come
        // from the same lookup and fail together.
        if (version != null) {
            versionNumberTextView.setText(String.format("%s: %s b. %s", getString(R.string.versionNumber), version, code));
        }

        launchWebSiteButton.setOnClickListener(new OpenWebsiteClickListener(this));

        launchPrivacyPolicyButton.setOnClickListener(new PrivacyPolicyClickListener(this));

        launchTravelerActivityButton.setOnClickListener(new TravelerDialogClickListener(this));

        openSourceActivityButton.setOnClickListener(new OpenSourceClickListener(this));
    }


	/**
	 * Hides the about, feedback, agency picker, announcement and routes entries that the inherited
	 * menu may contain, each only if it is present. With debug access the traveler debug item is
	 * shown; without it, the whole overflow item is hidden instead.
	 */
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        this.menu = menu;

        MenuItem item = menu.findItem(R.id.about);
        if (item != null) {
            item.setVisible(false);
            item.setEnabled(false);
        }

        item = menu.findItem(R.id.feedback);
        if (item != null) {
            item.setVisible(false);
            item.setEnabled(false);
        }

        item = menu.findItem(R.id.change_agencies_picker);
        if (item != null) {
            item.setVisible(false);
            item.setEnabled(false);
        }

        item = menu.findItem(R.id.announcement_action);
        if (item != null) {
            item.setVisible(false);
            item.setEnabled(false);
        }

        item = menu.findItem(R.id.routes_action);
        if (item != null) {
            item.setVisible(false);
            item.setEnabled(false);
        }

        travelerDebugItem = menu.findItem(R.id.traveler_debug);
        overflowItem = menu.findItem(R.id.menu_overflow);

        if (hasDebugAccess) {
            travelerDebugItem.setVisible(true);
            travelerDebugItem.setEnabled(true);
        } else {
            if (overflowItem != null) {
                overflowItem.setVisible(false);
                overflowItem.setEnabled(false);
            }
        }

        return true;
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The hardware menu key opens the overflow submenu through the saved menu reference.
            // Because menu stays null until onCreateOptionsMenu runs, the key does nothing before
            // then, and the event still goes on to the superclass.
            case KeyEvent.KEYCODE_MENU:
                if (menu != null) {
                    menu.performIdentifierAction(R.id.menu_overflow, 0);
                }
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

	/**
	 * Opens TravelerDebugActivity with a slide-left transition. REORDER_TO_FRONT brings an
	 * existing instance forward instead of stacking another one, and every other item goes to
	 * BaseActivity.
	 */
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean success = true;
        Intent i = null;
        switch (item.getItemId()) {
            case R.id.traveler_debug:
                i = new Intent(getApplicationContext(), TravelerDebugActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED |
    					   Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(i);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            default:
            	success = super.onOptionsItemSelected(item);
        }

        return success;
    }


    @Override
    public void onPause() {
        // isAdded skips a dialog that was never attached or is already removed. The checked value
        // is read before dismiss so it can be restored, and dialogOpen stays true, which makes
        // onPostResume show the dialog again.
        if (dialogFragment != null && dialogFragment.isAdded()) {
            dirtyDialogState = ((OptInDialogFragment) dialogFragment).isOptIn();
            dialogFragment.dismiss();
        }
        super.onPause();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // onPostResume runs after onResume, so handler is already the fresh OptInResultHandler
        // when the new Messenger is built around it.
        if (dialogOpen) {
            showTravelerDialog(dirtyDialogState);
        }
    }

    protected final void showTravelerDialog(boolean isChecked) {
        dialogFragment = OptInDialogFragment.newInstance(isChecked, true, new Messenger(handler));
        dialogFragment.show(getSupportFragmentManager(), "traveler");
        dialogOpen = true;
    }

	/**
	 * Each key is read only when present, so a missing key leaves the field at its current value,
	 * including values already set in onCreate.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle inState) { 
		super.onRestoreInstanceState(inState);

        if (inState != null) {
            if (inState.containsKey("dialog_open")) {
                dialogOpen = inState.getBoolean("dialog_open");
            }
            if (inState.containsKey("dirty_dialog_state")) {
                dirtyDialogState = inState.getBoolean("dirty_dialog_state");
            }
            if (inState.containsKey("traveler_state")) {
                transitOptIn = inState.getBoolean("traveler_state");
            }
            if (inState.containsKey("has_debug_access")) {
                hasDebugAccess = inState.getBoolean("has_debug_access");
            }
            if (inState.containsKey("version_click_count")) {
                versionClickCount = inState.getInt("version_click_count");
            }
        }
	}
    
	@Override
	public void onResume() {
		super.onResume();
        // A new handler is made on each resume; showTravelerDialog wraps whichever handler is
        // current in the Messenger it passes to the dialog.
        handler = new OptInResultHandler(this);
	}
	
	/**
	 * Writes the same five keys that onRestoreInstanceState reads.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("dialog_open", dialogOpen);
        outState.putBoolean("traveler_state", transitOptIn);
        outState.putBoolean("dirty_dialog_state", dirtyDialogState);
        outState.putBoolean("has_debug_access", hasDebugAccess);
        outState.putInt("version_click_count", versionClickCount);
	}
}
