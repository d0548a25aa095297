/*
 * Injects the view model's repository, config downloader and tracking listener from the library
 * component at construction. If that component is null the lateinit fields stay unset, and reading
 * one would throw, so callers check isInjected first.
 */
package com.meltarix.portal.android.inapppurchase.ui

import com.meltarix.portal.android.inapppurchase.InAppPurchaseLibInitializer
import com.meltarix.portal.android.inapppurchase.ProductsRepo
import com.meltarix.portal.android.inapppurchase.cocos.IapConfigurationDownloader
import com.meltarix.portal.android.inapppurchase.tracking.TrackIapActionListener
import javax.inject.Inject

/**
 * Supplies [InAppPurchaseViewModel] with the library's graph objects. The activity creates the view
 * model through the default factory, so the view model asks this holder, which the library's
 * component injects; without an initialised library it stays empty ([isInjected] false).
 */
class InAppPurchaseViewModelFactory {

    @Inject
    internal lateinit var productsRepo: ProductsRepo

    @Inject
    internal lateinit var iapConfigDownloader: IapConfigurationDownloader

    @Inject
    internal lateinit var trackIapActionListener: TrackIapActionListener

    init {
        InAppPurchaseLibInitializer.component?.inject(this)
    }

    /**
     * This is true only when all three fields were set, so one missing field counts as not
     * injected.
     */
    internal val isInjected: Boolean
        get() = ::productsRepo.isInitialized && ::iapConfigDownloader.isInitialized &&
            ::trackIapActionListener.isInitialized
}
