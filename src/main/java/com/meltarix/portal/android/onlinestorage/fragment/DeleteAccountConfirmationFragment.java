/*
 * Shows a confirmation dialog for deleting one account, using the id and name that newInstance
 * stores in the fragment arguments. onCreate injects the account manager and reads those arguments
 * back, and onCreateDialog builds the dialog from them. Confirming asks the host's account events
 * to delete the account. If the account manager then reports no accounts left, it cancels all
 * scheduled jobs and stops the media backup service.
 */
package com.meltarix.portal.android.onlinestorage.fragment;

import android.app.Dialog;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaBackupService;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;

import javax.inject.Inject;

/**
 * Fragment that shows the dialog to confirm the deletion of an account.
 */
public class DeleteAccountConfirmationFragment extends DialogFragment {

    public static final String TAG = "DeleteAccountConfirmationFragment";

    /**
     * newInstance writes these keys and onCreate reads them, so any change must keep both sides in
     * step.
     */
    private static final String ACCOUNT_UUID_EXTRA = "account.accountId";
    private static final String ACCOUNT_NAME_EXTRA = "account.name";

    private String accountId;

    private String accountName;

    @Inject
    OnlineStorageAccountManager onlineStorageAccountManager;

    /***
     * Create an instance of this fragment.
     * @param accountId is the id of the account.
     * @param accountName is the name of the account.
     * @return an instance of the fragment.
     */
    public static DeleteAccountConfirmationFragment newInstance(AccountId accountId, String accountName) {
        DeleteAccountConfirmationFragment deleteAccountConfirmationFragment = new DeleteAccountConfirmationFragment();
        Bundle bundle = new Bundle();
        // Only the id's string value goes into the Bundle. A null accountId throws a
        // NullPointerException here.
        bundle.putString(ACCOUNT_UUID_EXTRA, accountId.getValue());
        bundle.putString(ACCOUNT_NAME_EXTRA, accountName);
        deleteAccountConfirmationFragment.setArguments(bundle);
        return deleteAccountConfirmationFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection fills onlineStorageAccountManager, which stays null until this call, and the
        // positive button needs it.
        ComponentProvider.getApplicationComponent().inject(this);
        // The values are read from the arguments Bundle rather than kept from newInstance, so they
        // survive when the framework recreates the fragment. requireArguments throws if no
        // arguments were set.
        accountId = requireArguments().getString(ACCOUNT_UUID_EXTRA);
        accountName = requireArguments().getString(ACCOUNT_NAME_EXTRA);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(requireActivity());

        materialAlertDialogBuilder.setTitle(R.string.cloud_preferences_confirm_delete_account_title)
                .setMessage(getString(R.string.cloud_preferences_confirm_delete_account_message, accountName))
                .setPositiveButton(R.string.cloud_preferences_confirm_delete_account, (dialogInterface, which) -> {
                    // A null or empty id skips deletion, and the button then only dismisses the
                    // dialog.
                    if (!TextUtils.isEmpty(accountId)) {
                        ComponentProvider.getApplicationComponent().getHostApi()
                                .getModuleAccountEvents()
                                .deleteAccount(accountId);
                        // The list is read after deleteAccount returns. Jobs and backup are
                        // stopped only when it is empty at that point, so with other accounts
                        // left, scheduled work keeps running.
                        if (onlineStorageAccountManager.getListOfAccounts().isEmpty()) {
                            cancelScheduledServices(requireContext());
                        }
                    }
                    dialogInterface.dismiss();
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                });
        return materialAlertDialogBuilder.create();
    }

    private void cancelScheduledServices(Context context) {
        // Below Android N, no jobs are cancelled. The backup service is still stopped on every
        // version.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            context.getSystemService(JobScheduler.class).cancelAll();
        }
        MediaBackupService.stopService(context);
    }
}
