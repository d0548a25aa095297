/*
 * Implements crash tracking on the global Sentry client. register initializes Sentry with the
 * server URL and client factory, and sets the context user to the installation id. Handled crashes
 * are sent as warning events only when the throttling check allows them, and breadcrumbs are
 * recorded on the shared context. deregister closes the global instance, so the other calls act on
 * whichever Sentry client is current.
 */
package com.meltarix.portal.android.onlinestorage.application.tracking.crashes

import com.meltarix.portal.android.lib.moduleintegrator.host.model.BreadcrumbLevel
import com.meltarix.portal.android.lib.moduleintegrator.host.model.BreadcrumbType
import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb
import com.meltarix.portal.android.lib.sentrythrottling.SentryThrottling
import com.meltarix.portal.android.onlinestorage.application.tracking.crashes.sentry.CustomSentryClientFactory
import com.meltarix.portal.android.onlinestorage.monitoring.Installation

import io.sentry.Sentry
import io.sentry.event.Breadcrumb
import io.sentry.event.BreadcrumbBuilder
import io.sentry.event.Event
import io.sentry.event.EventBuilder
import io.sentry.event.User
import io.sentry.event.interfaces.ExceptionInterface

class SentryCrashTracker(
    private val sentryServerUrl: String,
    private val installation: Installation,
    private val customSentryClientFactory: CustomSentryClientFactory,
    private val sentryThrottling: SentryThrottling
) : CrashTracker {

    override fun submitHandledCrash(throwable: Throwable, description: String) {
        // Throttling returns a capture count and a send decision. A suppressed event is dropped
        // without being reported, and a sent event carries the count as the handled_crash_count
        // extra.
        val (captureCount, shouldCapture) = sentryThrottling.captureEvent(throwable, description)
        if (shouldCapture) {
            // The description goes into both a tag and an extra, and ExceptionInterface attaches
            // the throwable's exception and stack trace.
            val eventWithException = EventBuilder()
                .withMessage(throwable.message)
                .withLevel(Event.Level.WARNING)
                .withTag("description", description)
                .withExtra("handled_crash_description", description)
                .withExtra("handled_crash_count", captureCount)
                .withSentryInterface(ExceptionInterface(throwable))

            Sentry.capture(eventWithException)
        }
    }

    override fun addBreadcrumb(genericBreadcrumb: GenericBreadcrumb) {
        Sentry.getContext().recordBreadcrumb(
            BreadcrumbBuilder()
                .setTimestamp(genericBreadcrumb.timestamp)
                .setLevel(mapGenericToSentryLevel(genericBreadcrumb.level))
                .setType(mapGenericToSentryType(genericBreadcrumb.type))
                .setMessage(genericBreadcrumb.message)
                .setCategory(genericBreadcrumb.category)
                .setData(genericBreadcrumb.data)
                .build()
        )
    }

    /**
     * The when expression is exhaustive over the enum, so a new BreadcrumbType value stops
     * compilation until a mapping is added here.
     */
    private fun mapGenericToSentryType(type: BreadcrumbType): Breadcrumb.Type = when (type) {
        BreadcrumbType.DEFAULT -> Breadcrumb.Type.DEFAULT
        BreadcrumbType.HTTP -> Breadcrumb.Type.HTTP
        BreadcrumbType.NAVIGATION -> Breadcrumb.Type.NAVIGATION
        BreadcrumbType.USER -> Breadcrumb.Type.USER
    }

    private fun mapGenericToSentryLevel(level: BreadcrumbLevel): Breadcrumb.Level = when (level) {
        BreadcrumbLevel.DEBUG -> Breadcrumb.Level.DEBUG
        BreadcrumbLevel.INFO -> Breadcrumb.Level.INFO
        BreadcrumbLevel.WARNING -> Breadcrumb.Level.WARNING
        BreadcrumbLevel.ERROR -> Breadcrumb.Level.ERROR
        BreadcrumbLevel.CRITICAL -> Breadcrumb.Level.CRITICAL
    }

    override fun register() {
        Sentry.init(sentryServerUrl, customSentryClientFactory)
        val installationId = installation.id
        // Only the id is filled in and the other user fields stay null, so events are attributed
        // to the installation alone.
        Sentry.getContext().user = User(installationId, null, null, null)
    }

    /**
     * CrashTrackingManager calls this on the previous tracker before it registers a replacement.
     */
    override fun deregister() {
        Sentry.close()
    }

    override fun getUserId(): String? {
        // Returns the id set in register, or null when any link from the stored client through its
        // context to its user is missing.
        return if (Sentry.getStoredClient() != null && Sentry.getStoredClient().context != null && Sentry.getStoredClient().context.user != null) {
            Sentry.getStoredClient().context.user.id
        } else {
            null
        }
    }
}
