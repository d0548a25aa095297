/*
 * Runs the navigation drawer: it lists the sections from NavigationStore, hosts an account
 * switcher as a child fragment, and offers removal of the selected account through a confirmation
 * dialog. A section choice is written to the store and then announced to the host's main fragment
 * through onTabSelected. While started it listens on the default EventBus for AccountRemovedEvent
 * and refreshes the switcher and the remove entry; the selected account is always read from the
 * application component, never kept here.
 */
package com.meltarix.portal.android.onlinestorage.fragment.navigation;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostActivityApi;
import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleFragmentApi;
import com.meltarix.portal.android.onlinestorage.R;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.account.dropdown.AccountsFragment;
import com.meltarix.portal.android.onlinestorage.account.events.AccountRemovedEvent;
import com.meltarix.portal.android.onlinestorage.fragment.DeleteAccountConfirmationFragment;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Drawer content: the sections of the main screen, the account switcher, and removal of the
 * selected account after confirmation.
 */
public class NavigationDrawerFragment extends Fragment {

    public static final String TAG = "NavigationDrawerFragment";

    private NavigationStore navigationStore;
    private LinearLayout sectionsView;
    private View removeAccountView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationStore = new NavigationStore(requireContext());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.navigation_drawer_fragment, container, false);
        sectionsView = view.findViewById(R.id.navigation_sections);
        removeAccountView = view.findViewById(R.id.navigation_remove_account);
        removeAccountView.setOnClickListener(v -> confirmRemoveSelectedAccount());
        // On recreation the child fragment manager restores the switcher itself, so it is not
        // replaced needlessly.
        if (savedInstanceState == null) {
            showAccounts();
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        // Redrawn on each start so a section chosen while stopped shows, and the remove entry
        // matches the account selected now.
        renderSections();
        showRemoveAccount();
    }

    @Override
    public void onStop() {
        // Mirrors the registration in onStart; events posted while stopped are not delivered here.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Delivered on the main thread, since both steps touch views and fragment transactions.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AccountRemovedEvent event) {
        showAccounts();
        showRemoveAccount();
    }

    /**
     * A new switcher reads the current accounts.
     */
    private void showAccounts() {
        // commitAllowingStateLoss does not throw if the fragment's state has already been saved.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.navigation_accounts, new AccountsFragment())
                .commitAllowingStateLoss();
    }

    private void showRemoveAccount() {
        removeAccountView.setVisibility(selectedAccount() == null ? View.GONE : View.VISIBLE);
    }

    private void renderSections() {
        // Cleared first, since each call adds one item per section again.
        sectionsView.removeAllViews();
        String selected = navigationStore.getSelectedSection();
        for (String section : NavigationStore.SECTIONS) {
            // Inflated against the container for its layout params but not attached, then added
            // below.
            TextView item = (TextView) getLayoutInflater().inflate(R.layout.navigation_drawer_item, sectionsView, false);
            item.setText(NavigationStore.labelOf(section));
            // Only the stored section is bold; with nothing stored that is "files", the first
            // item.
            item.setTypeface(null, section.equals(selected) ? Typeface.BOLD : Typeface.NORMAL);
            item.setOnClickListener(v -> selectSection(section));
            sectionsView.addView(item);
        }
    }

    private void selectSection(String section) {
        // Stored before anything else, since renderSections and the main fragment's onTabSelected
        // both read the section from the store.
        navigationStore.setSelectedSection(section);
        renderSections();
        // The activity must implement HostActivityApi, otherwise this cast throws
        // ClassCastException.
        HostActivityApi host = (HostActivityApi) requireActivity();
        host.closeDrawer();
        Fragment mainFragment = host.getCurrentMainFragment();
        // A main fragment that is not a ModuleFragmentApi gets no notice of the change.
        if (mainFragment instanceof ModuleFragmentApi) {
            ((ModuleFragmentApi) mainFragment).onTabSelected();
        }
    }

    private void confirmRemoveSelectedAccount() {
        OnlineStorageAccount account = selectedAccount();
        // Guards a click after the selected account is gone, since the entry's visibility is only
        // updated on start and on removal events.
        if (account == null) {
            return;
        }
        ((HostActivityApi) requireActivity()).closeDrawer();
        // The dialog goes to the parent manager, not the drawer's child manager, and receives the
        // account id and the displayName label.
        DeleteAccountConfirmationFragment.newInstance(account.getAccountId(), displayName(account))
                .show(getParentFragmentManager(), DeleteAccountConfirmationFragment.TAG);
    }

    @Nullable
    private static OnlineStorageAccount selectedAccount() {
        return ComponentProvider.getApplicationComponent().getOnlineStorageAccountManager().getSelectedAccount();
    }

    static String displayName(OnlineStorageAccount account) {
        String fullName = account.getFullName();
        // Example: a null or empty full name with login "u1" gives "u1". Package-private so
        // SmartDriveFragment shows the same label.
        return fullName == null || fullName.isEmpty() ? account.getLoginName() : fullName;
    }
}
