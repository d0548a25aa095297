/*
 * Static holder for the single ApplicationComponent: init builds a FileModuleComponent and
 * getApplicationComponent hands it out.
 */
package com.meltarix.portal.android.onlinestorage.injection;

import android.content.Context;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;

/**
 * Holds the file module's application component. FileModule.onCreate creates it with the host's
 * HostApi; until then getApplicationComponent throws.
 */
public final class ComponentProvider {

    /**
     * Volatile, so the unsynchronized reads in getApplicationComponent and isInitialized see the
     * component that init wrote.
     */
    private static volatile ApplicationComponent applicationComponent;

    private ComponentProvider() {
    }

    public static synchronized void init(Context context, HostApi hostApi) {
        // A second call replaces the component, so the lazily built singletons start over.
        applicationComponent = new FileModuleComponent(context, hostApi);
    }

    public static ApplicationComponent getApplicationComponent() {
        ApplicationComponent component = applicationComponent;
        if (component == null) {
            throw new IllegalStateException("The file module has not been created yet");
        }
        return component;
    }

    public static boolean isInitialized() {
        return applicationComponent != null;
    }
}
