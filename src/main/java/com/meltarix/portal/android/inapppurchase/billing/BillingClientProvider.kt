/*
 * Creates the billing lazily and keeps one connection to it, shared by all callers.
 * getConnectedBilling connects on demand under a mutex and reconnects after a service disconnect;
 * endConnection closes the connection. Purchase results pass through a fixed forwarding listener
 * to whatever purchasesUpdatedListener holds at that moment.
 */
package com.meltarix.portal.android.inapppurchase.billing

import android.content.Context
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchasesUpdatedListener
import com.meltarix.portal.android.inapppurchase.R
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import timber.log.Timber
import kotlin.coroutines.resume

/**
 * Creates and connects the billing the library talks to. That is Google Play's BillingClient, unless
 * the setting names a stand-in class: the system property [STAND_IN_PROPERTY], else the string
 * resource `iap_billing_stand_in` (empty by default). The stand-in implements [PlayBilling] and
 * has a public (Context, PurchasesUpdatedListener) constructor.
 */
class BillingClientProvider(private val context: Context) {

    /**
     * Receives the results of the purchase flows launched through this provider's billing.
     */
    @Volatile
    var purchasesUpdatedListener: PurchasesUpdatedListener? = null

    private val billing: PlayBilling by lazy { createBilling() }
    private val connectionMutex = Mutex()

    @Volatile
    private var connected = false

    /**
     * The connected billing, or null when the billing service could not be reached.
     */
    suspend fun getConnectedBilling(): PlayBilling? = connectionMutex.withLock {
        // The mutex makes concurrent callers wait for one connection attempt; a caller arriving
        // after a success sees connected and skips it.
        if (!connected) {
            connected = connect()
        }
        if (connected) billing else null
    }

    fun endConnection() {
        if (connected) {
            connected = false
            billing.endConnection()
        }
    }

    /**
     * After CONNECTION_TIMEOUT_MS (10 s) withTimeoutOrNull yields null, which the elvis turns into
     * false.
     */
    private suspend fun connect(): Boolean = withTimeoutOrNull(CONNECTION_TIMEOUT_MS) {
        suspendCancellableCoroutine { continuation ->
            billing.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(result: BillingResult) {
                    if (result.responseCode != BillingResponseCode.OK) {
                        Timber.w("Billing setup failed: %d %s", result.responseCode, result.debugMessage)
                    }
                    // A setup answer arriving after the timeout finds the continuation cancelled
                    // and is dropped, since resuming it would throw.
                    if (continuation.isActive) {
                        continuation.resume(result.responseCode == BillingResponseCode.OK)
                    }
                }

                override fun onBillingServiceDisconnected() {
                    // Only clears the flag; the next getConnectedBilling reconnects.
                    connected = false
                }
            })
        }
    } ?: false

    private fun createBilling(): PlayBilling {
        // The lambda reads purchasesUpdatedListener on each callback, so the listener may be set
        // or replaced after the billing exists.
        val listener = PurchasesUpdatedListener { result, purchases ->
            purchasesUpdatedListener?.onPurchasesUpdated(result, purchases)
        }
        // The system property, when set, wins over the resource, and an empty name selects Play.
        val standIn = System.getProperty(STAND_IN_PROPERTY) ?: context.getString(R.string.iap_billing_stand_in)
        if (standIn.isEmpty()) {
            return PlayStoreBilling(context, listener)
        }
        Timber.i("Billing is answered by the stand-in %s", standIn)
        // The named class needs the (Context, PurchasesUpdatedListener) constructor and must
        // implement PlayBilling, otherwise this throws.
        return Class.forName(standIn)
            .getConstructor(Context::class.java, PurchasesUpdatedListener::class.java)
            .newInstance(context, listener) as PlayBilling
    }

    companion object {
        const val STAND_IN_PROPERTY = "iap.billing.standin"
        private const val CONNECTION_TIMEOUT_MS = 10_000L
    }
}
