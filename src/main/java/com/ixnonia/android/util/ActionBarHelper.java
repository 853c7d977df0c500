/*
 * Builds the action bar for a BaseActivity: a custom title view, an announcements badge and routes
 * button in the options menu, menu navigation, and a broadcast receiver that keeps the unread
 * count current. The activity is held weakly; each method re-reads it and does nothing, or returns
 * a default, once it is gone. Typefaces are loaded lazily from assets and cached per helper.
 * setupActionBar must run before setTitle, and setupMenu must run before register or a broadcast
 * can update the badge; saveState stores the count that setupActionBar restores.
 */
package com.ixnonia.android.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnonia.android.AboutActivity;
import com.ixnonia.android.AgencyActivity;
import com.ixnonia.android.FeedbackActivity;
import com.ixnonia.android.R;
import com.ixnonia.android.RoutesActivity;
import com.ixnonia.android.model.ListStore;
import com.ixnonia.android.ui.activity.BaseActivity;

import java.lang.ref.WeakReference;

public class ActionBarHelper {
    public static final String TAG = ActionBarHelper.class.getSimpleName();
    protected TextView titleView = null;
    protected Button announcementButton = null;
    protected Button routesButton = null;
    protected Typeface robotoLightTypeface = null;
    protected Typeface robotoTypeface = null;
    protected Typeface condensedTypeface = null;
    protected Typeface condensedBoldTypeface = null;
    protected Typeface condensedItalicTypeface = null;
    /**
     * Shared with AnnouncementsReceiver and BadgeUpdater, which read and write it directly; saved
     * and restored under the key current_unread_count.
     */
    protected int unreadCount = 0;
    /**
     * The listeners and the receiver each keep this helper and reach the activity through its
     * activityRef.
     */
    protected View.OnClickListener announcementsClickListener = new AnnouncementsClickListener(this);
    protected View.OnClickListener routesClickListener = new RoutesClickListener(this);
    public BroadcastReceiver announcementsReceiver = new AnnouncementsReceiver(this);

    /**
     * Reference to the activity this object was created for.
     */
    protected WeakReference<BaseActivity> activityRef;

    private ActionBarHelper(BaseActivity activity) {
        this.activityRef = new WeakReference<BaseActivity>(activity);
    }

    /**
     * Only way to build a helper, since the constructor is private.
     */
    public static ActionBarHelper create(BaseActivity activity) {
        return new ActionBarHelper(activity);
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     * Swallowing it lets unregister run before register, or twice, without failing.
     */
    public final void unregister() {
        BaseActivity activity = this.activityRef.get();
        if (activity != null) {
            try {
                activity.unregisterReceiver(this.announcementsReceiver);
            } catch (IllegalArgumentException ex) {
            }
        }
    }

    public final void setupActionBar(Bundle savedInstanceState) {
        BaseActivity activity = this.activityRef.get();


        // The count is restored before the activity check, so it is kept even when no action bar
        // is built.
        if ((savedInstanceState != null) && (savedInstanceState.containsKey("current_unread_count"))) {
            this.unreadCount = savedInstanceState.getInt("current_unread_count", 0);
        }

        if (activity == null) {
            return;
        }

        android.app.ActionBar actionBar = activity.getActionBar();
        if (actionBar == null) {
            return;
        }

        // The custom title is used only when the layout's root is a TextView; otherwise the
        // standard title stays and titleView remains null.
        View inflatedView = activity.getLayoutInflater().inflate(R.layout.actionbar_title, null);

        if ((inflatedView instanceof TextView)) {
            this.titleView = ((TextView) inflatedView);

            // Below Ice Cream Sandwich the title gets the Roboto-Light.ttf asset, cached in
            // robotoLightTypeface; on newer levels the view keeps its own font.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                Activity typefaceActivity = this.activityRef.get();
                Typeface typeface;
                if (typefaceActivity == null) {
                    typeface = null;
                } else {
                    if (this.robotoLightTypeface == null) {
                        this.robotoLightTypeface = Typeface.createFromAsset(typefaceActivity.getAssets(), "Roboto-Light.ttf");
                    }
                    typeface = this.robotoLightTypeface;
                }
                this.titleView.setTypeface(typeface);
            }

            CharSequence title = actionBar.getTitle();
            // A missing or empty title falls back to the app_name string.
            if ((title == null) || (title.length() == 0)) {
                title = activity.getString(R.string.app_name);
            }

            this.titleView.setText(title);

            // The standard title is hidden and the TextView becomes the custom view, so later
            // title changes must go through setTitle.
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setCustomView(this.titleView);
        }
    }

    /**
     * Writes the count as plain digits, for example 3 becomes "3". It does nothing once the
     * activity is gone, and view must not be null.
     */
    protected final void setCountText(TextView view, int count) {
        BaseActivity activity = this.activityRef.get();
        if (activity != null) {
            view.setText(String.valueOf(count));
        }
    }

    /**
     * Needs setupActionBar to have set titleView. Before that, or when the layout root was not a
     * TextView, titleView is null.
     */
    public final void setTitle(CharSequence title) {
        this.titleView.setText(title);
    }

    /**
     * Returns true even when the activity is gone, in which case the menu is left empty.
     */
    @SuppressLint({"NewApi"})
    public final boolean setupMenu(Menu menu) {
        BaseActivity activity = this.activityRef.get();
        if (activity == null) {
            return true;
        }

        activity.getMenuInflater().inflate(R.menu.menu, menu);

        MenuItem announcementMenuItem = menu.findItem(R.id.announcement_action);
        if (announcementMenuItem != null) {
            // The announcement action view must be a LinearLayout holding the messageCount button.
            // The button gets the condensed typeface, the click listener and the current
            // unreadCount.
            LinearLayout count = (LinearLayout) announcementMenuItem.getActionView();
            if (count != null) {

                this.announcementButton = ((Button) count.findViewById(R.id.messageCount));
                if (this.announcementButton != null) {

                    Activity typefaceActivity = this.activityRef.get();
                    Typeface typeface;
                    if (typefaceActivity == null) {
                        typeface = null;
                    } else {
                        if (this.condensedTypeface == null) {
                            this.condensedTypeface = Typeface.createFromAsset(typefaceActivity.getAssets(), "RobotoCondensed-Regular.ttf");
                        }
                        typeface = this.condensedTypeface;
                    }
                    this.announcementButton.setTypeface(typeface);
                    this.announcementButton.setOnClickListener(this.announcementsClickListener);

                    setCountText(this.announcementButton, this.unreadCount);
                }
            }
        }

        MenuItem routesMenuItem = menu.findItem(R.id.routes_action);


        if (routesMenuItem != null) {
            // The routes action view holds the route_action button, which only gets the click
            // listener.
            final LinearLayout count = (LinearLayout) routesMenuItem.getActionView();
            if (count != null) {
                this.routesButton = (Button) count.findViewById(R.id.route_action);

                if (this.routesButton != null) {
                    this.routesButton.setOnClickListener(this.routesClickListener);
                }
            }

        }

        return true;
    }

    /**
     * Returns true for handled items: about, feedback and the agency picker start an activity with
     * a left-push animation, and home finishes the activity with a right-push animation. Any other
     * id, or a collected activity, returns false.
     */
    public final boolean handleMenuSelection(MenuItem item) {
        BaseActivity activity = this.activityRef.get();
        if (activity == null) {
            return false;
        }

        Intent intent = null;
        switch (item.getItemId()) {
            case R.id.about:
                intent = new Intent(activity, AboutActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                break;
            case R.id.feedback:
                intent = new Intent(activity, FeedbackActivity.class);
                break;
            case R.id.change_agencies_picker:
                intent = new Intent(activity, AgencyActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("ab_nav", true);
                intent.putExtras(bundle);
                break;
            case android.R.id.home:
                activity.finish();
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                return true;
        }


        if (intent != null) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            // Opening the agency picker from an activity whose simple class name equals
            // RoutesActivity's also finishes that activity, removing it from the back stack.
            if ((item.getItemId() == R.id.change_agencies_picker) &&
                    (activity.getClass().getSimpleName().compareTo(RoutesActivity.class.getSimpleName()) == 0)) {


                activity.finish();
            }

            return true;
        }

        return false;
    }

    /**
     * Pair with unregister. The badge is refreshed here only if setupMenu has already created
     * announcementButton.
     */
    public final void register() {
        BaseActivity activity = this.activityRef.get();
        if (activity != null) {
            activity.registerReceiver(this.announcementsReceiver, new IntentFilter("announcementsNumberRefresh"));
            // A new or resumed screen missed the broadcasts sent while it was not registered, so
            // the count is read from the store here.
            this.unreadCount = ListStore.loadList(activity, "unread_announcement_ids").size();
            if (this.announcementButton != null) {
                setCountText(this.announcementButton, this.unreadCount);
            }
        }
    }

    /**
     * @param outState {@link Bundle} to save the current state into.
     */
    public final void saveState(Bundle outState) {
        // setupActionBar reads this key back.
        outState.putInt("current_unread_count", this.unreadCount);
    }

    /**
     * Each typeface getter loads its asset once per helper and caches it; each returns null once
     * the activity has been collected.
     */
    public final Typeface getRegularTypeface() {
        Activity activity = this.activityRef.get();
        if (activity == null) {
            return null;
        }

        if (this.robotoTypeface == null) {
            this.robotoTypeface = Typeface.createFromAsset(activity.getAssets(), "Roboto-Regular.ttf");
        }

        return this.robotoTypeface;
    }

    public final Typeface getBoldTypeface() {
        Activity activity = this.activityRef.get();
        if (activity == null) {
            return null;
        }

        if (this.condensedBoldTypeface == null) {
            this.condensedBoldTypeface = Typeface.createFromAsset(activity.getAssets(), "RobotoCondensed-Bold.ttf");
        }

        return this.condensedBoldTypeface;
    }

    public final Typeface getItalicTypeface() {
        Activity activity = this.activityRef.get();
        if (activity == null) {
            return null;
        }

        if (this.condensedItalicTypeface == null) {
            this.condensedItalicTypeface =
                    Typeface.createFromAsset(activity.getAssets(), "RobotoCondensed-Italic.ttf");
        }

        return this.condensedItalicTypeface;
    }
}
