/*
 * Builds CrashTrackingManager instances by resolving three providers (Context, BucketProvider,
 * CustomSentryClientFactory) and handing their values to HostModule.provideCrashTrackingManager.
 * No instance is kept, so each get() yields whatever the module method builds. In HostModule that
 * is a new manager with its own throttling parts.
 */
package com.meltarix.portal.android.onlinestorage.application.injection.module;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.application.tracking.crashes.CrashTrackingManager;
import com.meltarix.portal.android.onlinestorage.application.tracking.crashes.sentry.CustomSentryClientFactory;
import com.meltarix.portal.android.onlinestorage.config.cocos.BucketProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HostModule_ProvideCrashTrackingManagerFactory implements Factory<CrashTrackingManager> {
  private final HostModule module;

  private final Provider<Context> contextProvider;

  /**
   * Named bucketProvider although it is a Provider of BucketProvider. Calling get() on it yields
   * the BucketProvider itself.
   */
  private final Provider<BucketProvider> bucketProvider;

  private final Provider<CustomSentryClientFactory> customSentryClientFactoryProvider;

  public HostModule_ProvideCrashTrackingManagerFactory(HostModule module,
      Provider<Context> contextProvider, Provider<BucketProvider> bucketProvider,
      Provider<CustomSentryClientFactory> customSentryClientFactoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.bucketProvider = bucketProvider;
    this.customSentryClientFactoryProvider = customSentryClientFactoryProvider;
  }

  /**
   * Providers are resolved left to right in argument order: Context, then bucket provider, then
   * Sentry client factory. An exception from an earlier provider stops the later ones from being
   * called.
   */
  @Override
  public CrashTrackingManager get() {
    return provideCrashTrackingManager(module, contextProvider.get(), bucketProvider.get(), customSentryClientFactoryProvider.get());
  }

  public static HostModule_ProvideCrashTrackingManagerFactory create(HostModule module,
      Provider<Context> contextProvider, Provider<BucketProvider> bucketProvider,
      Provider<CustomSentryClientFactory> customSentryClientFactoryProvider) {
    return new HostModule_ProvideCrashTrackingManagerFactory(module, contextProvider, bucketProvider, customSentryClientFactoryProvider);
  }

  /**
   * Static form taking already resolved values. The same null check applies to its result.
   */
  public static CrashTrackingManager provideCrashTrackingManager(HostModule instance,
      Context context, BucketProvider bucketProvider,
      CustomSentryClientFactory sentryClientFactory) {
    return Preconditions.checkNotNull(instance.provideCrashTrackingManager(context, bucketProvider, sentryClientFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
