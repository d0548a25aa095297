/*
 * Dagger module with one unscoped provider, so each injection of DeveloperOptions gets a new
 * instance built from the build's debug flag.
 */
package com.meltarix.portal.android.onlinestorage.application.injection.module;

import com.meltarix.portal.android.onlinestorage.BuildConfig;
import com.meltarix.portal.android.onlinestorage.application.developer.DeveloperOptions;

import dagger.Module;
import dagger.Provides;

/**
 * Build-type dependent developer switches. StrictMode is allowed only in debug builds.
 */
@Module
public class DeveloperModule {

    @Provides
    public DeveloperOptions provideDeveloperOptions() {
        return new DeveloperOptions(BuildConfig.DEBUG);
    }
}
