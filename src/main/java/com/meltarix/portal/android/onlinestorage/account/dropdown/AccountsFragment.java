/*
 * Shows the module's accounts as a vertical list of text rows built in code, with no layout
 * resource. The rows are rebuilt from OnlineStorageAccountManager on every resume and after every
 * tap, so a change made elsewhere shows when the screen returns.
 */
package com.meltarix.portal.android.onlinestorage.account.dropdown;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;

/**
 * The account switcher: one row per account; tapping a row selects that account. The selected
 * account is marked with a leading bullet.
 */
public class AccountsFragment extends Fragment {

    private LinearLayout list;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The list is the fragment's whole view and is created from the inflater's context; the
        // container is not used.
        list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        showAccounts();
    }

    private void showAccounts() {
        OnlineStorageAccountManager accountManager =
                ComponentProvider.getApplicationComponent().getOnlineStorageAccountManager();
        OnlineStorageAccount selected = accountManager.getSelectedAccount();
        // Old rows are removed first, so repeated calls replace the list instead of appending to
        // it.
        list.removeAllViews();
        // 16 dp in pixels, e.g. 32 at density 2.0.
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        for (OnlineStorageAccount account : accountManager.getListOfAccounts()) {
            // Compares id values rather than objects, since the two accounts come from separately
            // built lists.
            boolean isSelected = selected != null && selected.getAccountId().getValue().equals(account.getAccountId().getValue());
            TextView row = new TextView(requireContext());
            row.setPadding(padding, padding, padding, padding);
            row.setText((isSelected ? "\u2022 " : "") + account.getLoginName());
            // A tap stores the selection, then redraws so the bullet moves to the tapped row.
            row.setOnClickListener(v -> {
                accountManager.setSelectedAccount(account.getAccountId());
                showAccounts();
            });
            list.addView(row);
        }
    }
}
