/*
 * Collects an email address, comment text and feedback type on a feedback screen, keeping them in
 * fields that survive recreation through the saved-instance Bundle. onCreate inflates the layout,
 * attaches the listeners, fills the type spinner with choices whose first entry names the local
 * agency when one is known, then puts back the saved selection and text. onSaveInstanceState
 * writes the three fields under fixed keys, and restoreState reads back only the keys that are
 * present, from both onCreate and onRestoreInstanceState.
 */
package com.ixnonia.android;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.ixnonia.android.adapters.TypefaceArrayAdapter;
import com.ixnonia.android.model.Settings2;
import com.ixnonia.android.model.TransitData;
import com.ixnonia.android.ui.activity.BaseActivity;
import com.ixnonia.feeds.dto.Agency;

import java.io.IOException;

/**
 * Screen for sending user feedback
 */
public class FeedbackActivity extends BaseActivity {

  public static final String TAG = FeedbackActivity.class.getSimpleName();

  /**
   * The feedback type, 1 or 2 for spinner position 0 or 1; -1 means no saved selection, and the
   * spinner selection is only applied for a type.
   */
  protected int feedbackType = -1;
  /**
   * State fields
   */
  protected String email = null;
  protected String feedbackText = null;

  /**
   * Each handler, listener and watcher is built with this activity when the object is constructed,
   * before onCreate has set the content view.
   */
  Handler feedbackHandler = new FeedbackResultHandler(this);
  protected AdapterView.OnItemSelectedListener typeSelectedListener = new FeedbackSpinnerListener(this);
  protected View.OnClickListener sendClickListener = new FeedbackSubmitListener(this);
  protected TextWatcher emailWatcher = new FeedbackEmailWatcher(this);
  protected TextWatcher commentsWatcher = new FeedbackCommentsWatcher(this);

  /**
   * Resets state to a previously saved Bundle.
   *
   * @param savedInstanceState The Bundle containing saved instance information.
   */
  private void restoreState(final Bundle savedInstanceState) {
    // A null Bundle, as on a first launch, keeps the defaults: email and feedbackText null and
    // feedbackType -1; a missing key leaves its field unchanged.
    if (savedInstanceState != null) {
      if (savedInstanceState.containsKey("current_email")) {
        this.email = savedInstanceState.getString("current_email");
      }
      if (savedInstanceState.containsKey("current_feedback")) {
        this.feedbackText = savedInstanceState.getString("current_feedback");
      }
      if (savedInstanceState.containsKey("current_agency")) {
        // The "current_agency" key holds feedbackType, as written by onSaveInstanceState.
        this.feedbackType = savedInstanceState.getInt("current_agency");
      }
    }
  }

  /**
   * Returns the installed package's versionName, the unknown string when there is no
   * PackageManager, or null when the package lookup fails.
   */
  final String getAppVersion() {
    final PackageManager manager = this.getPackageManager();
    String versionName = getString(R.string.unknown);
    if (manager != null) {
      PackageInfo packageInfo;
      try {
        packageInfo = manager.getPackageInfo(this.getPackageName(), PackageManager.GET_META_DATA);
        versionName = packageInfo.versionName;
      } catch (final PackageManager.NameNotFoundException e) {
        e.printStackTrace();
        versionName = null;
      }

    }
    return versionName;
  }

  /**
   * Called when the activity is first created.
   */
  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.feedback);
    getActionBar().setDisplayHomeAsUpEnabled(true);
    this.delegate.setTitle(getString(R.string.feedback_title_1));

    // Runs before the widgets are filled in, so saved values take priority over the defaults
    // applied below.
    restoreState(savedInstanceState);

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      ((EditText) findViewById(R.id.email)).setTypeface(delegate.getRegularTypeface());
      ((EditText) findViewById(R.id.comments)).setTypeface(delegate.getRegularTypeface());
      ((Button) findViewById(R.id.send_button)).setTypeface(delegate.getRegularTypeface());
    }

    // Add the button listener
    findViewById(R.id.send_button).setOnClickListener(sendClickListener);

    // Text field listeners
    ((EditText) findViewById(R.id.email)).addTextChangedListener(emailWatcher);
    ((EditText) findViewById(R.id.comments)).addTextChangedListener(commentsWatcher);

    // Add the spinner's listener
    ((Spinner) findViewById(R.id.feedback_type)).setOnItemSelectedListener(typeSelectedListener);

    final String[] spinnerChoices = this.getResources().getStringArray(R.array.fbtypes);
    // An IOException from the agency lookup is ignored, leaving the first choice as it comes from
    // the resource array.
    try {
      final Agency localAgency = TransitData.getInstance().getLocalAgency();
      if (localAgency != null) {
        spinnerChoices[0] = TransitData.getInstance().getLocalAgency().toString() + " " + getString(R.string.feedback);
      }
    } catch (final IOException e) {
    }
    final TypefaceArrayAdapter adapter = new TypefaceArrayAdapter(this, spinnerChoices, delegate.getRegularTypeface());
    adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
    ((Spinner) findViewById(R.id.feedback_type)).setAdapter(adapter);

    // Type 1 selects position 0 and type 2 selects position 1; -1 or 0 leaves the spinner's
    // default selection.
    if (feedbackType > 0) {
      ((Spinner) findViewById(R.id.feedback_type)).setSelection(feedbackType - 1);
    }

    // A saved email takes priority; only when none was saved does the stored user email fill the
    // field.
    if (this.email == null) {
      email = Settings2.getUserEmail();
    }
    // The watcher is removed while the text is set, so this programmatic change is not reported to
    // it, and is added back afterwards.
    if (this.email != null) {
      ((EditText) findViewById(R.id.email)).removeTextChangedListener(emailWatcher);
      ((EditText) findViewById(R.id.email)).setText(this.email);
      ((EditText) findViewById(R.id.email)).addTextChangedListener(emailWatcher);
    }
    if (feedbackText != null) {
      ((EditText) findViewById(R.id.comments)).removeTextChangedListener(commentsWatcher);
      ((EditText) findViewById(R.id.comments)).setText(feedbackText);
      ((EditText) findViewById(R.id.comments)).addTextChangedListener(commentsWatcher);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    // The shared menu is built first, then the entries that do not apply to this screen are hidden
    // and disabled.
    super.onCreateOptionsMenu(menu);

    // disable menu options not used on this screen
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


    item = menu.findItem(R.id.menu_overflow);

    if (item != null) {
      item.setVisible(false);
      item.setEnabled(false);
    }

    return true;
  }

  @Override
  protected void onRestoreInstanceState(final Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // Reloads the fields from the Bundle; the widgets were already filled in by onCreate.
    restoreState(savedInstanceState);
  }

  @Override
  public void onSaveInstanceState(final Bundle outState) {
    super.onSaveInstanceState(outState);

    // Null values are stored as well; because restoreState checks only containsKey, a saved null
    // email comes back as null and onCreate then falls back to the stored email.
    outState.putString("current_email", email);
    outState.putString("current_feedback", feedbackText);
    outState.putInt("current_agency", feedbackType);
  }
}
