/*
 * Shows the privacy policy as formatted text inside a ScrollView and keeps the vertical scroll
 * offset when the activity is recreated. Unlike the list activities, it reads the offset from the
 * ScrollView at save time instead of tracking it with a listener. scrollHeight only carries the
 * restored value into onCreate. onCreate then either hands the value to PolicyScrollRunnable after
 * a short delay or scrolls to the top.
 */
package com.ixnonia.android;

import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixnonia.android.ui.activity.BaseActivity;
import com.ixnonia.android.util.CommonUtils;

/**
 * Activity used to display the Privacy agreement.
 */
public class PrivacyPolicyActivity extends BaseActivity {
    /**
     * Pixel offset from the top of the scroll container, as returned by getScrollY; -1 means there
     * is nothing to restore.
     */
    protected int scrollHeight = -1;

    /**
     * Restore the previous scroll state of the activity
     */
    private void restoreScrollState(Bundle savedInstanceState) {
        // A missing Bundle or key leaves -1, which makes onCreate scroll to the top.
        if(savedInstanceState != null) {
            if(savedInstanceState.containsKey("current_policy_scroll_height")) {
                scrollHeight = savedInstanceState.getInt("current_policy_scroll_height");
            }
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.privacy_policy);

        delegate.setTitle(getString(R.string.privacy_policy_title));

        getActionBar().setDisplayHomeAsUpEnabled(true);

        restoreScrollState(savedInstanceState);
        
        final TextView tv = (TextView) findViewById(R.id.privacy_policy);
        // The text gets the delegate's regular typeface only on API levels below Ice Cream
        // Sandwich; on newer versions it keeps the layout's font.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            tv.setTypeface(delegate.getRegularTypeface());
        }
        
        // The text contains HTML markup (bold headings, <br /> breaks and a mailto link) and is
        // passed to CommonUtils.setHtmlOrText together with the TextView.
        CommonUtils.setHtmlOrText(tv,
                "Metrovia\u2019s mission is to make mass transit the first choice for everyone, but never at the expense of your privacy. Your trust is incredibly important to us. Because of this, we want to be very clear about what information we collect in our Metrovia Go mobile applications and how we use it.\n" +
                "<br /><br />\n" +
                "<b>What information we collect</b>\n" +
                "<br /><br />\n" +
                "We collect non-personal device location information. This includes an app-specific device ID and GPS location.\n" +
                "<br /><br />\n" +
                "The app-specific device ID is unique to the Metrovia Go application and is not connected to any other mobile application on your device. Non-personal means your app-specific device ID is not connected to any personally identifying information, such as name, phone number, email, etc. Metrovia Go has no access to this type of personal information.\n" +
                "<br /><br />\n" +
                "<b>How we use this information</b>\n" +
                "<br /><br />\n" +
                "We aggregate device location information and combine it with real-time transit information in order to help transit agencies understand how riders use their transit system.\n" +
                "<br /><br />\n" +
                "<b>Why we collect this information</b>\n" +
                "<br /><br />\n" +
                "Transit agencies lack essential information to plan great transit service. For example, agencies lack information about where riders start and end their travels. This information is the core of understanding transit need and creating more desirable, accessible transit for everyone.\n" +
                "<br /><br />\n" +
                "<b>How we inform app users</b>\n" +
                "<br /><br />\n" +
                "When a user first launches Metrovia Go we proactively inform them that upon enabling Location Services their device\u2019s location information is being collected. We also make it clear users can always turn off location reporting in the Metrovia Go app and still use the real-time tracking with no change to their experience.\n" +
                "<br /><br />\n" +
                "<b>Have questions? Email us.</b>\n" +
                "<br /><br />\n" +
                "<a href='mailto:privacy@metrovia.example'>privacy@metrovia.example</a>");
        
        // A restored offset is not applied at once. The runnable is queued on the scroll container
        // and runs 100 ms later, after onCreate has returned and the text has had time to lay out.
        // Example: an offset of 340 saved before a rotation takes this branch, while -1 scrolls to
        // the top.
        if(scrollHeight >= 0) {
            findViewById(R.id.policy_container).postDelayed(new PolicyScrollRunnable(this), 100);
        } else {
            final ScrollView sv = (ScrollView) findViewById(R.id.policy_container);
            sv.fullScroll(View.FOCUS_UP);
        }
    }

    /**
     * Hides and disables the same six menu items as the other activities in this package, each
     * guarded against being absent.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        final MenuItem about = menu.findItem(R.id.about);
        if (about != null) {
            about.setVisible(false);
            about.setEnabled(false);
        }
        final MenuItem feedback = menu.findItem(R.id.feedback);
        if (feedback != null) {
            feedback.setVisible(false);
            feedback.setEnabled(false);
        }
        final MenuItem changeAgencies = menu.findItem(R.id.change_agencies_picker);
        if (changeAgencies != null) {
            changeAgencies.setVisible(false);
            changeAgencies.setEnabled(false);
        }
        final MenuItem close = menu.findItem(R.id.announcement_action);
        if(close != null) {
            close.setVisible(false);
            close.setEnabled(false);
        }
        final MenuItem routes = menu.findItem(R.id.routes_action);
        if(routes != null) {
            routes.setVisible(false);
            routes.setEnabled(false);
        }
        final MenuItem overflow = menu.findItem(R.id.menu_overflow);
        if(overflow != null) {
            overflow.setVisible(false);
            overflow.setEnabled(false);
        }
        return true;
    }

    /**
     * Reads the saved offset into scrollHeight again after onCreate has already chosen between the
     * delayed restore and the scroll to the top. PolicyScrollRunnable is given this activity, not
     * the value.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        restoreScrollState(savedInstanceState);
    }

    /**
     * Saves the container's current offset, so a position the user scrolled to is kept even though
     * scrollHeight never changes during scrolling. At the very top this writes 0, which still
     * takes the delayed-restore branch next time.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("current_policy_scroll_height", findViewById(R.id.policy_container).getScrollY());
    }
}
