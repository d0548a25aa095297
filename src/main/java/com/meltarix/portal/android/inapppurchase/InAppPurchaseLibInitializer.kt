/*
 * Holds the library's single object graph in a field that only init writes, under a lock. Other
 * parts read component and inject themselves from it when they are constructed. Objects built
 * before init therefore stay uninjected, and objects built after a later init use the newest graph
 * while older ones keep what they were given.
 */
package com.meltarix.portal.android.inapppurchase

import android.content.Context
import com.meltarix.portal.android.cocos.CocosConfiguration
import com.meltarix.portal.android.inapppurchase.cocos.entities.PlayStoreDetail
import com.meltarix.portal.android.inapppurchase.injection.InAppPurchaseComponent
import com.meltarix.portal.android.inapppurchase.tracking.TrackIapActionListener
import okhttp3.OkHttpClient
import timber.log.Timber

/**
 * Entry point of the in-app-purchase library: builds its object graph (once per process in the app). Until
 * then the worker, the purchase screen and [com.meltarix.portal.android.inapppurchase.api.InAppPurchaseApi]
 * find no graph and act as if nothing were configured.
 */
object InAppPurchaseLibInitializer {

    /**
     * Volatile so that a worker thread sees a graph that init published on another thread.
     */
    @Volatile
    internal var component: InAppPurchaseComponent? = null
        private set

    /**
     * @param cocosConfigurations the IAP CoCos document request per category (module type), e.g. "CLOUD"
     * @param freeProducts Play-like details of CoCos products without SKUs, keyed by CoCos id
     * @param logDocuments log each downloaded CoCos document (debugging)
     */
    @JvmStatic
    @Synchronized
    fun init(
        context: Context,
        cocosConfigurations: Map<String, CocosConfiguration>,
        okHttpClient: OkHttpClient,
        freeProducts: Map<String, PlayStoreDetail>,
        trackIapActionListener: TrackIapActionListener,
        logDocuments: Boolean
    ) {
        if (component != null) {
            // Once per process in the app; a new Application (as under Robolectric) gets a new graph.
            Timber.w("In-app-purchase library initialised again: the new graph replaces the old one")
        }
        // The application context is kept where available, so the graph, which lives as long as
        // the process, holds no Activity; a context without an application context is used as is.
        component = InAppPurchaseComponent(
            context.applicationContext ?: context,
            cocosConfigurations,
            okHttpClient,
            freeProducts,
            trackIapActionListener,
            logDocuments
        )
    }
}
