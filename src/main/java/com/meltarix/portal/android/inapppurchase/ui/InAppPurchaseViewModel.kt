/*
 * Holds the purchase screen's state across configuration changes and drives Play Billing.
 * initBillingClient must run first, because without its provider onPurchaseClicked ends as
 * BILLING_UNAVAILABLE. loadProducts publishes one placeholder card and then the entry point's
 * products. Every purchase outcome, whether it comes from the click path or from Play's listener,
 * ends in onPurchaseResult, which tracks it and raises an event LiveData. purchasingCocosId links
 * a click to its later result.
 */
package com.meltarix.portal.android.inapppurchase.ui

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.meltarix.portal.android.inapppurchase.billing.BillingClientProvider
import com.meltarix.portal.android.inapppurchase.billing.PlayStoreDataFetcher
import com.meltarix.portal.android.inapppurchase.data.CrownType
import com.meltarix.portal.android.inapppurchase.data.ProductData
import com.meltarix.portal.android.inapppurchase.tracking.ExtendedTrackingInfo
import com.meltarix.portal.android.inapppurchase.tracking.TrackAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.lang.ref.WeakReference
import kotlin.coroutines.resume

/**
 * Logic of the purchase screen: loads the entry point's products (downloading the configuration
 * once when none is stored), runs the Play purchase flow and reports what happened.
 */
class InAppPurchaseViewModel : ViewModel() {

    /**
     * The holder injects itself in its own init, so the library must be initialised before this
     * view model is created.
     */
    private val dependencies = InAppPurchaseViewModelFactory()

    private val productsMutable = MutableLiveData<ProductsState>()
    val products: LiveData<ProductsState> = productsMutable

    /**
     * The screen writes these. selectedPage counts from 0, and track reports it as page + 1, so
     * page 0 is reported as 1.
     */
    val pageCount = MutableLiveData<Int>()
    val selectedPage = MutableLiveData<Int>()

    private val closeActivityMutable = MutableLiveData<InAppPurchaseActivityResult>()
    val closeActivity: LiveData<InAppPurchaseActivityResult> = closeActivityMutable

    private val errorNoProductsMutable = MutableLiveData<Unit>()
    val errorNoProductsLiveData: LiveData<Unit> = errorNoProductsMutable

    private val purchaseSuccessMutable = MutableLiveData<Unit>()
    val purchaseSuccessLiveData: LiveData<Unit> = purchaseSuccessMutable

    private val alreadyPurchasedMutable = MutableLiveData<Unit>()
    val alreadyPurchasedLiveData: LiveData<Unit> = alreadyPurchasedMutable

    private val purchaseErrorMutable = MutableLiveData<Int>()
    val purchaseErrorLiveData: LiveData<Int> = purchaseErrorMutable

    private var billingClientProvider: BillingClientProvider? = null
    private var playStoreDataFetcher: PlayStoreDataFetcher? = null
    private var loadJob: Job? = null
    private var campaign: String? = null
    private var variant: String? = null
    /**
     * Holds the CoCos id of the product last clicked to buy. It stays set until the next click, so
     * results that arrive later through the listener are tracked against it.
     */
    private var purchasingCocosId: String? = null

    fun initBillingClient(context: Context) {
        // Repeat calls, such as after the activity is recreated, keep the first provider and its
        // listener.
        if (billingClientProvider != null) {
            return
        }
        val provider = BillingClientProvider(context)
        provider.purchasesUpdatedListener = PurchasesUpdatedListener { result, purchases ->
            viewModelScope.launch { onPurchaseResult(result.responseCode, purchases.orEmpty()) }
        }
        billingClientProvider = provider
        playStoreDataFetcher = PlayStoreDataFetcher(provider)
        viewModelScope.launch {
            // Connecting once up front means a device without billing closes the screen before the
            // user can tap buy.
            if (provider.getConnectedBilling() == null) {
                closeActivityMutable.value = InAppPurchaseActivityResult.ERROR_BILLING_UNAVAILABLE
            }
        }
    }

    fun loadProducts(
        entryPointId: String,
        activeProductId: String?,
        campaign: String?,
        variant: String?,
        isFirstCreation: Boolean
    ) {
        // These are stored before the early return, so tracking uses the latest arguments even
        // when the existing load is kept.
        this.campaign = campaign
        this.variant = variant
        // A recreated screen keeps what this view model already loaded or is loading.
        if (!isFirstCreation && (loadJob?.isActive == true || products.value?.isPlaceHolderData == false)) {
            // After a rotation with products shown, isFirstCreation and isPlaceHolderData are both
            // false, so nothing reloads. A first creation always starts a new load.
            return
        }
        // The single placeholder card has isPlaceHolderData set to true, so selectedProduct
        // returns null while it shows.
        productsMutable.value = ProductsState(listOf(PLACEHOLDER), true)
        loadJob = viewModelScope.launch {
            if (!dependencies.isInjected) {
                // Without the library component there is no repository, so the screen gets the
                // no-products event and the placeholder stays.
                errorNoProductsMutable.value = Unit
                return@launch
            }
            val repo = dependencies.productsRepo
            var entryPoint = withContext(Dispatchers.IO) { repo.getEntryPointProducts(entryPointId, activeProductId) }
            if (entryPoint == null || entryPoint.products.isEmpty()) {
                // Nothing stored yet for this entry point (the worker has not run): download once now.
                dependencies.iapConfigDownloader.download()
                // This second lookup follows the download. If it is still null or empty, the
                // screen gets the no-products event below.
                entryPoint = withContext(Dispatchers.IO) { repo.getEntryPointProducts(entryPointId, activeProductId) }
            }
            if (entryPoint == null || entryPoint.products.isEmpty()) {
                errorNoProductsMutable.value = Unit
                return@launch
            }
            // Explicit arguments win. The entry point's campaign and variant only fill in values
            // the caller left null.
            this@InAppPurchaseViewModel.campaign = campaign ?: entryPoint.campaign
            this@InAppPurchaseViewModel.variant = variant ?: entryPoint.variant
            productsMutable.value = ProductsState(entryPoint.products, false)
        }
    }

    fun track(action: TrackAction) {
        // Tracks the product on the selected page, or no product while the placeholder shows or no
        // page is selected.
        track(action, selectedProduct()?.cocosId, null)
    }

    fun onPurchaseClicked(activity: WeakReference<out Activity>, productId: String, obfuscatedAccountId: String) {
        // Maps the Play product id from the card back to its CoCos id for tracking. It is null
        // when no loaded card has that id.
        purchasingCocosId = products.value?.productDataList?.firstOrNull { it.productId == productId }?.cocosId
        track(TrackAction.ACTION_PURCHASE, purchasingCocosId, null)
        viewModelScope.launch {
            val billing = billingClientProvider?.getConnectedBilling()
            val fetcher = playStoreDataFetcher
            // Without a connected client, the click ends as a tracked BILLING_UNAVAILABLE failure
            // posted to purchaseErrorLiveData.
            if (billing == null || fetcher == null) {
                onPurchaseResult(BillingResponseCode.BILLING_UNAVAILABLE, emptyList())
                return@launch
            }
            val details = try {
                fetcher.getProductDetails(productId)
            } catch (e: IllegalStateException) {
                Timber.w(e, "No product details for %s", productId)
                null
            }
            // Only the first subscription offer is used. A product with no subscription offer ends
            // as ITEM_UNAVAILABLE.
            val offerToken = details?.subscriptionOfferDetails?.firstOrNull()?.offerToken
            if (details == null || offerToken == null) {
                onPurchaseResult(BillingResponseCode.ITEM_UNAVAILABLE, emptyList())
                return@launch
            }
            // If the activity was destroyed in the meantime, the flow is dropped without a tracked
            // result.
            val currentActivity = activity.get() ?: return@launch
            val result = billing.launchBillingFlow(currentActivity, details, offerToken, obfuscatedAccountId)
            // With OK the flow is running; its outcome arrives through the purchases listener.
            if (result.responseCode != BillingResponseCode.OK) {
                onPurchaseResult(result.responseCode, emptyList())
            }
        }
    }

    override fun onCleared() {
        billingClientProvider?.endConnection()
    }

    private suspend fun onPurchaseResult(responseCode: Int, purchases: List<Purchase>) {
        // USER_CANCELED only tracks the cancel. ITEM_ALREADY_OWNED raises its event without
        // tracking. Any other code, such as ERROR, is tracked as a failure with the code as text
        // and posted to purchaseErrorLiveData.
        when (responseCode) {
            BillingResponseCode.OK -> purchases
                .filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                .forEach { acknowledge(it) }
            BillingResponseCode.ITEM_ALREADY_OWNED -> alreadyPurchasedMutable.value = Unit
            BillingResponseCode.USER_CANCELED ->
                track(TrackAction.EVENT_PURCHASE_CANCELED_BY_USER, purchasingCocosId, null)
            else -> {
                track(TrackAction.EVENT_PURCHASE_FAILED, purchasingCocosId, responseCode.toString())
                purchaseErrorMutable.value = responseCode
            }
        }
    }

    private suspend fun acknowledge(purchase: Purchase) {
        // An already acknowledged purchase counts as success without another call to Play.
        val responseCode = if (purchase.isAcknowledged) BillingResponseCode.OK else acknowledgeToken(purchase.purchaseToken)
        if (responseCode == BillingResponseCode.OK) {
            track(TrackAction.EVENT_PURCHASE_SUCCESS, purchasingCocosId, null)
            purchaseSuccessMutable.value = Unit
        } else {
            // A failed acknowledgement goes back through onPurchaseResult with its own code and an
            // empty list. It cannot loop and ends in that code's branch.
            onPurchaseResult(responseCode, emptyList())
        }
    }

    private suspend fun acknowledgeToken(purchaseToken: String): Int {
        val billing = billingClientProvider?.getConnectedBilling() ?: return BillingResponseCode.BILLING_UNAVAILABLE
        // Turns the acknowledge callback into a suspending result. The isActive check skips
        // resuming once the coroutine was cancelled, such as when viewModelScope is cleared.
        return suspendCancellableCoroutine { continuation ->
            billing.acknowledgePurchase(purchaseToken) { result: BillingResult ->
                if (continuation.isActive) {
                    continuation.resume(result.responseCode)
                }
            }
        }
    }

    private fun selectedProduct(): ProductData? =
        products.value?.takeUnless { it.isPlaceHolderData }?.productDataList?.getOrNull(selectedPage.value ?: -1)

    private fun track(action: TrackAction, productId: String?, errorType: String?) {
        if (!dependencies.isInjected) {
            return
        }
        dependencies.trackIapActionListener.trackAction(
            action,
            ExtendedTrackingInfo(
                campaign = campaign,
                variant = variant,
                totalPages = pageCount.value,
                selectedPage = selectedPage.value?.plus(1),
                productId = productId,
                errorType = errorType
            )
        )
    }

    private companion object {
        /**
         * Filler data for the loading card. purchasable is false, so it can never show a buy
         * button.
         */
        val PLACEHOLDER = ProductData(
            cocosId = "", productId = "", title = "", description = "", price = "", billingPeriod = "",
            freeTrialPeriod = "", contractUrl = null, pros = emptyList(), cons = emptyList(),
            crownType = CrownType.NONE, preselected = true, active = false, purchasable = false
        )
    }
}
