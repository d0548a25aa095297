/*
 * Keeps one process-wide HostComponent in a static field. init replaces it, getHostComponent
 * returns it or throws, and isComponentReady lets callers test for it first.
 */
package com.meltarix.portal.android.onlinestorage.application.injection;

import android.content.Context;

/**
 * Holds the single host graph. init must run (in Application.onCreate) before getHostComponent.
 */
public final class HostComponentProvider {

    private static volatile HostComponent hostComponent;

    private HostComponentProvider() {
    }

    /**
     * Builds a new graph for this application (once per process; again for each Robolectric app).
     */
    public static synchronized void init(Context context) {
        hostComponent = LiveHostComponent.Creator.create(context);
    }

    public static HostComponent getHostComponent() {
        // The volatile field is read once into a local, so the null check and the return both see
        // the same instance even if init runs at the same moment.
        HostComponent component = hostComponent;
        if (component == null) {
            throw new IllegalStateException("HostComponentProvider.init has not been called");
        }
        return component;
    }

    public static boolean isComponentReady() {
        return hostComponent != null;
    }
}
