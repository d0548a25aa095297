/*
 * Builds UnlockViewModel for a ViewModelProvider, taking the host account manager from the modules
 * manager and passing the online storage account manager and pin store straight through.
 */
package com.meltarix.portal.android.onlinestorage.application.pinlock

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.application.modules.ModulesManager
import com.meltarix.portal.android.onlinestorage.preferences.PinlockStore

class UnlockViewModelFactory(
        private val onlineStorageAccountManager: OnlineStorageAccountManager,
        private val modulesManager: ModulesManager,
        private val pinlockStore: PinlockStore
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any requested class that UnlockViewModel cannot be assigned to is rejected with a
        // RuntimeException before the cast.
        if (!modelClass.isAssignableFrom(UnlockViewModel::class.java)) {
            throw RuntimeException(modelClass.canonicalName + " is not assignable from SharedWithMeViewModel")
        }

        return UnlockViewModel(
                modulesManager.accountManager,
                onlineStorageAccountManager,
                pinlockStore
        ) as T
    }
}
