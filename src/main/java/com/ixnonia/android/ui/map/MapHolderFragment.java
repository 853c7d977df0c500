/*
 * Hosts BusMapActivity in a single "map" tab run by the inherited LocalActivityManager, and runs
 * the traveler opt-in prompt. onActivityCreated either restores four prompt flags from saved state
 * or, on a fresh start, handles first-run preferences, starts the traveler service once and
 * decides whether the prompt is due. It then loads Settings2 and submits one agency group task per
 * agency id. onResume shows OptInDialogFragment wired to a new PromptHandler, which writes
 * hasShownTraveler and dialogOpen back into this fragment. onPause captures the dialog's opt-in
 * state and dismisses the dialog.
 */
package com.ixnonia.android.ui.map;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.c.a.a_2;
import com.c.a.bo;
import com.c.a.m;
import com.ixnonia.android.BusMapActivity;
import com.ixnonia.android.R;
import com.ixnonia.android.analytics.ContextHolder;
import com.ixnonia.android.provider.PlayerColumns;
import com.ixnonia.android.provider.UserColumns;
import com.ixnonia.android.model.Settings2;
import com.ixnonia.android.model.TransitData;
import com.ixnonia.android.ui.dialog.OptInDialogFragment;
import com.ixnonia.android.util.PreferenceStore;
import com.ixnonia.android.util.TravelerServiceHelper;

import java.util.List;

public class MapHolderFragment extends ActivityHostFragment implements LoaderManager.LoaderCallbacks {
    public static final String TAG = MapHolderFragment.class.getSimpleName();
    private TabHost mTabHost;
    private TransitData transitData;
    /**
     * Recreated in every onResume, so the Messenger handed to the dialog always wraps the current
     * instance.
     */
    Handler promptHandler;
    /**
     * Assigned only in onResume; onPause and PromptHandler use it, so it is null until the prompt
     * has been shown once.
     */
    protected DialogFragment travelerDialog = null;
    /**
     * True while the prompt should be visible. onPause leaves it set and it is saved in state, so
     * the next resume shows the dialog again; only PromptHandler clears it.
     */
    protected boolean dialogOpen = false;
    boolean hasShownTraveler = false;
    /**
     * Passed as the first argument to OptInDialogFragment.newInstance. It is set true for a user
     * who has not seen the prompt, and onPause later replaces it with the dialog's isOptIn()
     * value.
     */
    boolean dirtyDialogState = false;
    /**
     * Unlike the other flags, this one is not written to saved state.
     */
    boolean firstRunHandled = false;
    /**
     * Guards the traveler service start so it happens at most once for this fragment's state; the
     * value is carried across recreation in saved state.
     */
    boolean hasSetTravelerTask = false;

    @Override
    public final Loader onCreateLoader(int loaderId, Bundle args) {
        CursorLoader loader;
        Uri uri = null;
        String sort = null;
        String[] projection = null;

        // Only loader id 100 is mapped: it reads PlayerColumns.CONTENT_URI rows with
        // UserColumns.PROJECTION, sorted by player._id in localized ascending order.
        switch (loaderId) {
            case 100:
                uri = PlayerColumns.CONTENT_URI;
                sort = "player._id COLLATE LOCALIZED ASC";
                projection = UserColumns.PROJECTION;
                break;
        }

        loader = new CursorLoader(getActivity().getApplicationContext(), uri, projection, null, null, sort);

        return loader;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_mapholder, container, false);
        this.mTabHost = ((TabHost)root.findViewById(android.R.id.tabhost));
        // localActivityManager is created in ActivityHostFragment.onCreate, which runs before
        // onCreateView, so the tab host can launch the map activity through it.
        this.mTabHost.setup(this.localActivityManager);

        try {
            Intent mapIntent = new Intent(getActivity(), BusMapActivity.class);
            TabHost.TabSpec mapSpec = this.mTabHost.newTabSpec("map").setIndicator("map").setContent(mapIntent);
            this.mTabHost.addTab(mapSpec);
        } catch (NoClassDefFoundError e) {
            Toast.makeText(getActivity(), "Google Mapping library could not be found", Toast.LENGTH_SHORT).show();
        }

        return root;
    }

    @Override
    public final void onLoaderReset(Loader loader) {
    }

    @Override
    public final void onLoadFinished(Loader loader, Object cursor) {
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        this.transitData = TransitData.getInstance();
        this.transitData.filterAllowedRoutes(this.transitData.getRoutes());
        // With saved state, each flag is replaced only when its key is present; otherwise the
        // field keeps its initial value.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("dialog_open")) {
                this.dialogOpen = savedInstanceState.getBoolean("dialog_open");
            }
            if (savedInstanceState.containsKey("dirty_dialog_state")) {
                this.dirtyDialogState = savedInstanceState.getBoolean("dirty_dialog_state");
            }
            if (savedInstanceState.containsKey("has_shown_traveler")) {
                this.hasShownTraveler = savedInstanceState.getBoolean("has_shown_traveler");
            }
            if (savedInstanceState.containsKey("has_set_traveler_task")) {
                this.hasSetTravelerTask = savedInstanceState.getBoolean("has_set_traveler_task");
            }
        } else {
            // First-run example: is_first_run reads as true when unset, so it is written false and
            // transit_opt_in is written true once. firstRunHandled stops a second pass in this
            // instance.
            if ((PreferenceStore.getBooleanPreference(getActivity().getApplicationContext(), "is_first_run", true)) && (!this.firstRunHandled)) {
                this.firstRunHandled = true;
                PreferenceStore.setBooleanPreference(getActivity().getApplicationContext(), "is_first_run", false);
                PreferenceStore.setBooleanPreference(getActivity().getApplicationContext(), "transit_opt_in", true);
            }

            if (!this.hasSetTravelerTask) {
                // transit_opt_in defaults to true when unset, so the service is told to opt in
                // unless the preference was stored as false.
                boolean optIn = PreferenceStore.getBooleanPreference(getActivity().getApplicationContext(), "transit_opt_in", true);
                Intent travelerIntent = TravelerServiceHelper.createStateIntent(getActivity().getApplicationContext(), optIn);
                getActivity().startService(travelerIntent);
                this.hasSetTravelerTask = true;
            }

            // This key must match the one PromptHandler writes. On a fresh install it reads false,
            // so dirtyDialogState becomes true and onResume shows the prompt if any route is
            // selected.
            this.hasShownTraveler = PreferenceStore.getBooleanPreference(getActivity().getApplicationContext(), "has_seen_traveler_propmpt", false);
            if (!this.hasShownTraveler) {
                this.dirtyDialogState = true;
            }
        }


        Settings2.loadSettings(getActivity());
        ContextHolder contextHolder = new ContextHolder(getActivity().getApplicationContext());
        List<String> groupsIds = Settings2.getAgencyIds();
        // One task is submitted per agency id. If a check throws, the exception leaves
        // onActivityCreated and the remaining ids are not submitted.
        if (groupsIds != null) {
            for (String groupId : groupsIds) {
                a_2 client = a_2.a(contextHolder.context);
                bo query = new bo().b("group_type", "agency");
                if (client.z) {
                    throw new IllegalStateException("Cannot enqueue messages after client is shutdown.");
                }
                if (com.c.a.b.a.a(groupId)) {
                    throw new IllegalArgumentException("groupId must not be null or empty.");
                }
                client.u.submit(new m(client, query, groupId));
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys are read back in onActivityCreated(), so both lists must stay in step.
        outState.putBoolean("dialog_open", this.dialogOpen);
        outState.putBoolean("dirty_dialog_state", this.dirtyDialogState);
        outState.putBoolean("has_shown_traveler", this.hasShownTraveler);
        outState.putBoolean("has_set_traveler_task", this.hasSetTravelerTask);
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.promptHandler = new PromptHandler(this);

        // The prompt needs at least one selected route, plus either an already open dialog or a
        // prompt never seen. For example, with no selected routes no dialog appears, even on first
        // run.
        List selectedRoutes = Settings2.getSelectedRouteIds();
        if ((selectedRoutes != null) && (selectedRoutes.size() > 0) &&
                ((this.dialogOpen) || (!this.hasShownTraveler))) {
            this.travelerDialog =
                    OptInDialogFragment.newInstance(this.dirtyDialogState, false, new Messenger(this.promptHandler));
            this.travelerDialog.show(getActivity().getSupportFragmentManager(), "traveler");
            this.dialogOpen = true;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if ((this.travelerDialog != null) && (this.travelerDialog.isAdded())) {
            // The dialog's state is captured before dismiss(), so the next resume rebuilds it with
            // the same state.
            this.dirtyDialogState = ((OptInDialogFragment) this.travelerDialog).isOptIn();
            this.travelerDialog.dismiss();
        }
    }
}
