/*
 * Entry point a host uses for a feature module: onCreate hands over the host services, and the
 * getters return the module's account handler, its push handling and its IAP settings, the last of
 * which may be null.
 */
package com.meltarix.portal.android.lib.moduleintegrator.module;

import android.content.Context;

import androidx.annotation.Nullable;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;

/**
 * What a host needs from a feature module.
 */
public interface ModuleApi {

    /**
     * @param iapEnabled whether the module offers in-app purchases (then getIAPConfig is non-null)
     */
    void onCreate(Context context, HostApi hostApi, boolean iapEnabled);

    AccountEventsHandler getAccountEventsHandler();

    ModulePush getPush();

    @Nullable
    IAPConfig getIAPConfig();
}
