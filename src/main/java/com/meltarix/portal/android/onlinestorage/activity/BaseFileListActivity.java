/*
 * On each resume, finishes the screen when the user is not logged in, and otherwise opens
 * UnlockActivity while the PIN lock is on. The lock screen's result decides whether this screen
 * stays.
 */
package com.meltarix.portal.android.onlinestorage.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;

import com.meltarix.portal.android.onlinestorage.application.pinlock.UnlockActivity;
import com.meltarix.portal.android.onlinestorage.preferences.PinlockStore;
import com.meltarix.portal.android.onlinestorage.utils.LoginHelper;

import javax.inject.Inject;

/**
 * Base of screens that list files: on every resume it sends a logged-out user to the login and a
 * locked app to the lock screen.
 */
public abstract class BaseFileListActivity extends AccountStateAwareActivity {

    @Inject
    protected LoginHelper loginHelper;

    private PinlockStore pinlockStore;

    /**
     * Leaving the lock screen without unlocking (back) leaves this screen too.
     */
    private final ActivityResultLauncher<Intent> unlockLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() != RESULT_OK) {
                    finish();
                }
            });

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate because it needs the application context, which is not yet attached
        // while fields are initialized.
        pinlockStore = new PinlockStore(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Activity results arrive before onResume, so once a cancelled unlock has called finish,
        // this return keeps the lock screen from opening again.
        if (isFinishing()) {
            return;
        }
        // Login is checked first, so a logged-out user is never shown the lock screen.
        if (!loginHelper.checkLoggedIn(this)) {
            finish();
        } else if (pinlockStore.isLocked()) {
            unlockLauncher.launch(new Intent(this, UnlockActivity.class));
        }
    }
}
