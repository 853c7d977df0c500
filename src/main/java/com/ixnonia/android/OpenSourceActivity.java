/*
 * Shows a scrollable list of bundled third-party components and keeps the list's scroll position
 * when the activity is recreated. Each component goes into a FileAttributionAdapter as a name
 * followed by its license text. The activity is its own scroll listener: onScroll records the
 * index of the first visible row in scrollHeight, and onSaveInstanceState writes that index to the
 * Bundle. onCreate reads the index back, applies it with setSelection once the adapter is
 * attached, and only then starts listening again. It also hides a fixed set of menu items that the
 * base activity's menu may contain.
 */
package com.ixnonia.android;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ixnonia.android.adapters.FileAttributionAdapter;
import com.ixnonia.android.ui.activity.BaseActivity;

/**
 * Activity used to display packages that fall under Open Source Licenses
 * and what those licenses are.
 */
public class OpenSourceActivity extends BaseActivity implements AbsListView.OnScrollListener {

    /**
     * Index of the top visible list row, not a pixel height; -1 means no position is waiting to be
     * restored. PrivacyPolicyActivity uses the same Bundle key for a pixel offset, but each
     * activity only ever reads back its own saved state.
     */
    protected int scrollHeight = -1;

    /**
     * Restore the previous scroll state of the activity
     */
    private void restoreScrollState(Bundle savedInstanceState) {
        // A null Bundle means a fresh start, and a Bundle without the key leaves the field as it
        // is, so scrollHeight stays -1 and no row is selected later.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("current_policy_scroll_height")) {
                scrollHeight = savedInstanceState.getInt("current_policy_scroll_height");
            }
        }
    }

    /**
     * Builds the list and restores the saved row. The order matters: restoreScrollState runs
     * before the selection check below, and the adapter is set before setSelection so there are
     * rows to move to.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.list_activity_layout);

        delegate.setTitle(getString(R.string.open_source_title));

        getActionBar().setDisplayHomeAsUpEnabled(true);

        restoreScrollState(savedInstanceState);

        FileAttributionAdapter adapter = new FileAttributionAdapter(getApplicationContext());
        
        final ListView listView = (ListView) findViewById(android.R.id.list);
        // If the layout has no view with android.R.id.list, no entries are added and no scroll
        // position is applied or tracked, so the restored value is saved again unchanged.
        if (listView != null) {
            // Clears the listener so that no onScroll call overwrites scrollHeight before the
            // saved row has been applied below.
            listView.setOnScrollListener(null);

            //Roboto
            adapter.addFilename(getString(R.string.roboto_files));
            // Entries go in as pairs, a name and then its text. Keep that order when adding or
            // removing a component, since the two are handed over in separate calls. The texts
            // mark line breaks with <br /> tags as well as newlines.
            adapter.addAttribution("\nCopyright (c) 2011-2012, The Android Open Source Project<br />\n" +
                    "<br />\n" +
                    "Licensed under the Apache License, Version 2.0 (the \"License\");<br />\n" +
                    "you may not use this file except in compliance with the License.<br />\n" +
                    "You may obtain a copy of the License at<br />\n" +
                    "<br />\n" +
                    "http://www.apache.org/licenses/LICENSE-2.0<br />\n" +
                    "<br />\n" +
                    "Unless required by applicable law or agreed to in writing, software<br />\n" +
                    "distributed under the License is distributed on an \"AS IS\" BASIS,<br />\n" +
                    "WITHOUT WARRANTIES OR CONDITIONS OF ANY KIND, either express or implied.<br />\n" +
                    "See the License for the specific language governing permissions and<br />\n" +
                    "limitations under the License.<br />");

            // Typicons
            adapter.addFilename("Typicons - Message icon");
            // Unlike the other entries, this text has a <br /> only after its first two lines; the
            // rest are paragraphs separated by newlines.
            adapter.addAttribution("\nCopyright (c) Dana Whitlock<br />\n" +
                    "<br />\n" +
                    "THE WORK IS PROVIDED UNDER THE TERMS OF THIS CREATIVE COMMONS PUBLIC LICENSE(\"CCPL\" OR \"LICENSE\"). THE WORK IS PROTECTED BY COPYRIGHT AND/OR OTHER APPLICABLE LAW. ANY USE OF THE WORK OTHER THAN AS AUTHORIZED UNDER THIS LICENSE OR COPYRIGHT LAW IS PROHIBITED.\n" +
                    "\n" +
                    "BY EXERCISING ANY RIGHTS TO THE WORK PROVIDED HERE, YOU ACCEPT AND AGREE TO BE BOUND BY THE TERMS OF THIS LICENSE. TO THE EXTENT THIS LICENSE MAY BE CONSIDERED TO BE A CONTRACT, THE LICENSOR GRANTS YOU THE RIGHTS CONTAINED HERE IN CONSIDERATION OF YOUR ACCEPTANCE OF SUCH TERMS AND CONDITIONS.");

            // Volly
            adapter.addFilename("Volly project");
            adapter.addAttribution("\nCopyright (c) 2011-2012, The Android Open Source Project<br />\n" +
                    "<br />\n" +
                    "Licensed under the Apache License, Version 2.0 (the \"License\");<br />\n" +
                    "you may not use this file except in compliance with the License.<br />\n" +
                    "You may obtain a copy of the License at<br />\n" +
                    "<br />\n" +
                    "http://www.apache.org/licenses/LICENSE-2.0<br />\n" +
                    "<br />\n" +
                    "Unless required by applicable law or agreed to in writing, software<br />\n" +
                    "distributed under the License is distributed on an \"AS IS\" BASIS,<br />\n" +
                    "WITHOUT WARRANTIES OR CONDITIONS OF ANY KIND, either express or implied.<br />\n" +
                    "See the License for the specific language governing permissions and<br />\n" +
                    "limitations under the License.<br />");

            // Jackson XML
            adapter.addFilename("Jackson XML");
            adapter.addAttribution("\nCopyright (c) FasterXML, LLC<br />\n" +
                    "<br />\n" +
                    "Licensed under the Apache License, Version 2.0 (the \"License\");<br />\n" +
                    "you may not use this file except in compliance with the License.<br />\n" +
                    "You may obtain a copy of the License at<br />\n" +
                    "<br />\n" +
                    "http://www.apache.org/licenses/LICENSE-2.0<br />\n" +
                    "<br />\n" +
                    "Unless required by applicable law or agreed to in writing, software<br />\n" +
                    "distributed under the License is distributed on an \"AS IS\" BASIS,<br />\n" +
                    "WITHOUT WARRANTIES OR CONDITIONS OF ANY KIND, either express or implied.<br />\n" +
                    "See the License for the specific language governing permissions and<br />\n" +
                    "limitations under the License.<br />");

            // SQLCipher
            adapter.addFilename("SQLCipher");
            // These lines end in <br /> with no newline after them, so the tags alone separate the
            // lines.
            adapter.addAttribution("\nCopyright (c) 2008-2012 Zetetic LLC<br/>" +
                    "<br />All rights reserved. <br />" +
                    "Redistribution and use in source and binary forms, with or without<br />" +
                    "modification, are permitted provided that the following conditions are met:<br />" +
                    "<br />" +
                    "* Redistributions of source code must retain the above copyright<br />" +
                    "notice, this list of conditions and the following disclaimer.<br />" +
                    "<br />" +
                    "* Redistributions in binary form must reproduce the above copyright<br />" +
                    "notice, this list of conditions and the following disclaimer in the<br />" +
                    "documentation and/or other materials provided with the distribution.<br />" +
                    "<br />" +
                    "* Neither the name of the ZETETIC LLC nor the<br />" +
                    "names of its contributors may be used to endorse or promote products<br />" +
                    "derived from this software without specific prior written permission.<br />" +
                    "<br />" +
                    "<br />" +
                    "THIS SOFTWARE IS PROVIDED BY ZETETIC LLC ''AS IS'' AND ANY<br />" +
                    "EXPRESS OR IMPLIED WARRANTIES, INCLUDING, BUT NOT LIMITED TO, THE IMPLIED<br />" +
                    "WARRANTIES OF MERCHANTABILITY AND FITNESS FOR A PARTICULAR PURPOSE ARE<br />" +
                    "DISCLAIMED. IN NO EVENT SHALL ZETETIC LLC BE LIABLE FOR ANY<br />" +
                    "DIRECT, INDIRECT, INCIDENTAL, SPECIAL, EXEMPLARY, OR CONSEQUENTIAL DAMAGES<br />" +
                    "(INCLUDING, BUT NOT LIMITED TO, PROCUREMENT OF SUBSTITUTE GOODS OR SERVICES;<br />" +
                    "LOSS OF USE, DATA, OR PROFITS; OR BUSINESS INTERRUPTION) HOWEVER CAUSED AND<br />" +
                    "ON ANY THEORY OF LIABILITY, WHETHER IN CONTRACT, STRICT LIABILITY, OR TORT<br />" +
                    "(INCLUDING NEGLIGENCE OR OTHERWISE) ARISING IN ANY WAY OUT OF THE USE OF THIS<br />" +
                    "SOFTWARE, EVEN IF ADVISED OF THE POSSIBILITY OF SUCH DAMAGE.<br />");

            //Set the adapter to the list view
            listView.setAdapter(adapter);
            // Example: a saved value of 7 puts row 7 at the top of the list. The field is then
            // reset to -1 so the restore happens only once; from then on only onScroll sets it.
            if (scrollHeight >= 0) {
                listView.setSelection(scrollHeight);
                scrollHeight = -1;
            }

            // Registered after the restore: registering calls onScroll at once with the list's
            // current top row.
            listView.setOnScrollListener(this);
        }
    }

    /**
     * Hides and disables six items by id. Each lookup is null-checked because the menu passed in
     * may lack any of them. Returning true keeps the remaining menu shown.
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
     * Runs after onCreate and reads the same saved row into scrollHeight again. By then onCreate
     * has already applied that row and registered the listener, so later scrolling replaces this
     * value.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        restoreScrollState(savedInstanceState);
    }

    /**
     * Saves whatever onScroll last recorded. If the list was never found or never reported a
     * scroll, this is the restored value or -1, and onCreate treats -1 as nothing to restore.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("current_policy_scroll_height", scrollHeight);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //Ignore
    }

    /**
     * firstVisibleItem is a row index in the adapter, so it stays valid for setSelection as long
     * as the same entries are added in the same order.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        scrollHeight = firstVisibleItem;
    }
}
