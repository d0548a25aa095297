/*
 * Builds Sentry clients whose event enrichment comes from this app's own helper instead of the
 * Android default one. createSentryClient lets the base factory build a client for the DSN. It
 * then strips every AndroidEventBuilderHelper that client carries and adds one
 * SentryEventBuilderHelper, handing it the application context, seven information providers and a
 * connectivity wrapper. Those collaborators are built once, when the factory is constructed, and
 * are passed to every client the factory later creates.
 */
package com.meltarix.portal.android.onlinestorage.application.tracking.crashes.sentry

import android.content.Context

import com.meltarix.portal.android.onlinestorage.application.tracking.crashes.SentryEventBuilderHelper
import com.meltarix.portal.android.onlinestorage.application.tracking.crashes.sentry.provider.ApplicationInformationProvider
import com.meltarix.portal.android.onlinestorage.application.tracking.crashes.sentry.provider.BatteryInformationProvider
import com.meltarix.portal.android.onlinestorage.application.tracking.crashes.sentry.provider.DeviceInformationProvider
import com.meltarix.portal.android.onlinestorage.application.tracking.crashes.sentry.provider.MemoryInformationProvider
import com.meltarix.portal.android.onlinestorage.application.tracking.crashes.sentry.provider.RootInformationProvider
import com.meltarix.portal.android.onlinestorage.application.tracking.crashes.sentry.provider.ScreenInformationProvider
import com.meltarix.portal.android.onlinestorage.application.tracking.crashes.sentry.provider.StorageInformationProvider
import com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.resourcebrowser.ConnectivityManagerWrapper

import io.sentry.SentryClient
import io.sentry.android.AndroidSentryClientFactory
import io.sentry.android.event.helper.AndroidEventBuilderHelper
import io.sentry.dsn.Dsn

//This is required to remove previous Sentry helpers.
@Suppress("DEPRECATION")
class CustomSentryClientFactory(private val context: Context) : AndroidSentryClientFactory(context) {

    /**
     * Each provider below is created with the factory, not per client, so repeated
     * createSentryClient calls share the same instances.
     */
    private val storageInformationProvider = StorageInformationProvider()

    private val rootInformationProvider = RootInformationProvider()

    private val applicationInformationProvider = ApplicationInformationProvider(context)

    private val batteryInformationProvider = BatteryInformationProvider(context)

    private val deviceInformationProvider = DeviceInformationProvider(context)

    private val screenInformationProvider = ScreenInformationProvider(context)

    private val memoryInformationProvider = MemoryInformationProvider(context)

    private val connectivityManagerWrapper = ConnectivityManagerWrapper(context)

    @Suppress("DEPRECATION")
    override fun createSentryClient(dsn: Dsn): SentryClient = super.createSentryClient(dsn).apply {
        // toList takes a copy, so filter and forEach walk that copy while removeBuilderHelper
        // changes the client's own helpers.
        this.builderHelpers
                .toList()
                .filter { it is AndroidEventBuilderHelper }
                .forEach {
                    this.removeBuilderHelper(it)
                }

        // This runs only after the removal above, so the client ends up with this helper in place
        // of the Android one. The application context is passed rather than the factory's context,
        // so the helper holds no shorter-lived context.
        addBuilderHelper(SentryEventBuilderHelper(
                this@CustomSentryClientFactory.context.applicationContext,
                storageInformationProvider,
                rootInformationProvider,
                applicationInformationProvider,
                batteryInformationProvider,
                deviceInformationProvider,
                screenInformationProvider,
                memoryInformationProvider,
                connectivityManagerWrapper)
        )
    }

}
