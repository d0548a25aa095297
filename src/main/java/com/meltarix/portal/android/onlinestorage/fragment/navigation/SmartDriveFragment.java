/*
 * Shows the selected account and the chosen drawer section, or a prompt while an ACTION_SEND or
 * ACTION_GET_CONTENT request is open. The open request is held in pendingRequest: handleIntent
 * sets it, onBackPressed clears it, and the saved state keeps it across recreation. Each change
 * ends in render, which pushes title, hamburger and drawer state to the host activity and rewrites
 * both text views; render needs the views, so calls made before onCreateView are left to onResume.
 */
package com.meltarix.portal.android.onlinestorage.fragment.navigation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostActivityApi;
import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleActionBarDrawerToggle;
import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleFragmentApi;
import com.meltarix.portal.android.onlinestorage.R;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;

/**
 * The file module's main screen: the chosen drawer section of the selected account. While an
 * import (ACTION_SEND) or pick (ACTION_GET_CONTENT) request is open, the toolbar shows the arrow,
 * the drawer is locked and back leaves the request.
 */
public class SmartDriveFragment extends Fragment implements ModuleFragmentApi {

    private static final String KEY_PENDING_REQUEST = "pending_request";

    private NavigationStore navigationStore;
    private TextView accountView;
    private TextView contentView;
    /**
     * Null means normal browsing; otherwise the intent of the open import or pick request.
     */
    @Nullable
    private Intent pendingRequest;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationStore = new NavigationStore(requireContext());
        // On recreation the saved request is used instead of the activity intent, so a request the
        // user already left with back does not come back.
        if (savedInstanceState != null) {
            pendingRequest = savedInstanceState.getParcelable(KEY_PENDING_REQUEST);
        } else {
            // The host hands over only later intents, so the launch intent is read here.
            handleIntent(requireActivity(), requireActivity().getIntent());
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.smartdrive_fragment, container, false);
        accountView = view.findViewById(R.id.smartdrive_account);
        contentView = view.findViewById(R.id.smartdrive_content);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rendered on every resume so account and section changes made elsewhere show up.
        render();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores null when nothing is open; getParcelable then returns null, the same state.
        outState.putParcelable(KEY_PENDING_REQUEST, pendingRequest);
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public ModuleActionBarDrawerToggle getActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
                                                                int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        ModuleActionBarDrawerToggle toggle = new ModuleActionBarDrawerToggle(activity, drawerLayout, toolbar,
                openDrawerContentDescRes, closeDrawerContentDescRes);
        // Used while the arrow shows: the arrow acts as back.
        toggle.setToolbarNavigationClickListener(v -> activity.onBackPressed());
        return toggle;
    }

    @Override
    public void onTabSelected() {
        // The drawer can call this while the fragment has no view, and render writes to the view
        // fields, so it waits for one.
        if (getView() != null) {
            render();
        }
    }

    @Override
    public void handleIntent(Activity activity, Intent intent) {
        String action = intent.getAction();
        // Other actions are ignored and leave an open request in place; a later matching intent
        // replaces it.
        if (Intent.ACTION_SEND.equals(action) || Intent.ACTION_GET_CONTENT.equals(action)) {
            pendingRequest = intent;
            // From onCreate there is no view yet; onResume renders then.
            if (getView() != null) {
                render();
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        if (pendingRequest == null) {
            // false lets the host handle back as usual; true below means back was consumed.
            return false;
        }
        pendingRequest = null;
        render();
        return true;
    }

    private void render() {
        HostActivityApi host = (HostActivityApi) requireActivity();
        String section = getString(NavigationStore.labelOf(navigationStore.getSelectedSection()));
        host.updateToolbarTitle(section);
        // Hamburger and drawer switch together: both off while a request is open, both on
        // otherwise.
        host.showHamburger(pendingRequest == null);
        host.enableDrawer(pendingRequest == null);

        OnlineStorageAccount account = ComponentProvider.getApplicationComponent().getOnlineStorageAccountManager().getSelectedAccount();
        accountView.setText(account == null ? "" : NavigationDrawerFragment.displayName(account));
        // Example: with no request and "photos" stored, the text is the empty-section message with
        // the Photos label; a GET_CONTENT request shows the pick prompt; a SEND request shows the
        // target prompt with the shared item's name.
        if (pendingRequest == null) {
            contentView.setText(getString(R.string.smartdrive_section_empty, section));
        } else if (Intent.ACTION_GET_CONTENT.equals(pendingRequest.getAction())) {
            contentView.setText(R.string.smartdrive_choose_file);
        } else {
            contentView.setText(getString(R.string.smartdrive_choose_target, sharedItemName(pendingRequest)));
        }
    }

    private static String sharedItemName(Intent request) {
        String subject = request.getStringExtra(Intent.EXTRA_SUBJECT);
        if (subject != null) {
            return subject;
        }
        // Without a subject the stream's last path segment is used, so a stream whose path ends in
        // report.pdf gives "report.pdf"; no stream at all gives an empty name.
        Uri stream = request.getParcelableExtra(Intent.EXTRA_STREAM);
        return stream == null ? "" : String.valueOf(stream.getLastPathSegment());
    }
}
