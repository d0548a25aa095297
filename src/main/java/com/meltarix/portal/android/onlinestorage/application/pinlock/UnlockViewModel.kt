/*
 * Backs the pin-unlock screen by reading from the account managers and the pin store and
 * publishing each result through its own LiveData for the screen to observe. The user name, pin
 * length and account deletion run in viewModelScope on the background dispatcher, so their results
 * arrive later through postValue. The unlock, biometric and pin checks touch the pin store
 * directly on the caller's thread.
 */
package com.meltarix.portal.android.onlinestorage.application.pinlock

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.application.account.HostAccountManager
import com.meltarix.portal.android.onlinestorage.module.cloudcore.coroutines.CDispatchers
import com.meltarix.portal.android.onlinestorage.preferences.PinlockStore
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.launch
import timber.log.Timber

class UnlockViewModel(
        private val accountManager: HostAccountManager,
        private val onlineStorageAccountManager: OnlineStorageAccountManager,
        private val pinlockStore: PinlockStore,
        private val backgroundDispatcher: CoroutineContext = CDispatchers.IO
) : ViewModel() {

    val userNameLiveData = MutableLiveData<String>()
    val deleteAccountSuccessLiveData = MutableLiveData<Boolean>()
    val biometricEnabledLiveData = MutableLiveData<Boolean>()
    val pinCheckLiveData = MutableLiveData<Boolean>()
    val pinLengthLiveData = MutableLiveData<Int>()

    fun loadUserName() {
        viewModelScope.launch(backgroundDispatcher) {
            var userName = ""
            // A name is shown only when there is at most one account; with two or more, an empty
            // string is posted.
            if (onlineStorageAccountManager.accountsCount <= 1) {
                val account = onlineStorageAccountManager.selectedAccount
                if (account != null) {
                    // A missing selected account or a null full name both leave the empty string.
                    userName = account.fullName ?: ""
                }
            }

            userNameLiveData.postValue(userName)
        }
    }

    fun loadPinLength() {
        viewModelScope.launch (backgroundDispatcher) {
            // Only the stored pin's length is posted, never the pin itself.
            pinLengthLiveData.postValue(pinlockStore.pin.length)
        }
    }

    fun deleteAllAccounts() {
        viewModelScope.launch(backgroundDispatcher) {
            try {
                val accountsUuids = accountManager.listOfAccounts.map { it.uuid }
                accountsUuids.forEach {
                    accountManager.deleteAccount(it)
                }

                // The pin store is cleared only after every deletion has succeeded; if any
                // deletion throws, accounts deleted before it stay deleted, the store is kept and
                // false is posted.
                pinlockStore.clear()
                deleteAccountSuccessLiveData.postValue(true)
            } catch (exception: Exception) {
                Timber.e(exception, "Unable to clear accounts")
                deleteAccountSuccessLiveData.postValue(false)
            }
        }
    }

    fun setUnlocked() {
        pinlockStore.setUnlocked()
    }

    fun checkBiometricAuthentication() {
        biometricEnabledLiveData.postValue(pinlockStore.isBiometricProtectionEnabled)
    }

    fun checkPin(pin: String) {
        // Plain string equality, so any difference in length or characters posts false.
        pinCheckLiveData.postValue(pin == pinlockStore.pin)
    }

}
