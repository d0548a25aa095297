/*
 * Reports how an encryption key migration ended: each callback sends one tracker call in the
 * migration technical-pixel section.
 */
package com.meltarix.portal.android.onlinestorage.application.authentication.util

import com.meltarix.portal.android.lib.authenticator.EncryptionKeyMigrationTrackingCallback
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection

import dagger.Reusable

@Reusable
class EncryptionKeyMigrationSuccessTracker(private val tracker: Tracker) : EncryptionKeyMigrationTrackingCallback {

    /**
     * Success and failure differ only in the errtype value passed to the tracker, so both land in
     * the same section.
     */
    override fun onMigrationSuccess() {
        tracker.callTracker(
            TrackerSection.TECHNICAL_PIXEL_ENCRYPTION_MIGRATION,
            "errtype=success"
        )
    }

    override fun onMigrationFailure() {
        tracker.callTracker(
            TrackerSection.TECHNICAL_PIXEL_ENCRYPTION_MIGRATION,
            "errtype=failure"
        )
    }
}
