/*
 * Calls GoogleApiAvailability.getInstance and isGooglePlayServicesAvailable by name. Only a result
 * equal to SUCCESS counts as available.
 */
package com.meltarix.portal.android.onlinestorage.play;

import android.content.Context;

import timber.log.Timber;

/**
 * Asks Google Play services whether they are usable on this device. Looked up by reflection, so
 * a class path without play-services-base (or a device without Play) simply answers false.
 */
public class PlayServicesAvailabilityChecker {

    private static final String GOOGLE_API_AVAILABILITY = "com.google.android.gms.common.GoogleApiAvailability";
    /**
     * Result code for usable services. Any other code, or a result that is not an Integer, counts
     * as unavailable.
     */
    private static final int SUCCESS = 0;

    private final Context context;

    public PlayServicesAvailabilityChecker(Context context) {
        this.context = context;
    }

    public boolean hasPlayServices() {
        try {
            Class<?> availabilityClass = Class.forName(GOOGLE_API_AVAILABILITY);
            // getInstance is static, hence the null receiver.
            Object availability = availabilityClass.getMethod("getInstance").invoke(null);
            Object result = availabilityClass.getMethod("isGooglePlayServicesAvailable", Context.class)
                    .invoke(availability, context);
            return result instanceof Integer && (Integer) result == SUCCESS;
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            Timber.d(e, "Play services not available");
            return false;
        }
    }
}
