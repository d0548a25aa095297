/*
 * Creates ModulesManager objects from an application Context, an OAuth2LoginController and an
 * AppDataCleaner. get() resolves all three providers and calls the constructor each time, so every
 * call yields a new manager unless whatever wraps this factory caches it. newInstance builds one
 * from values already in hand.
 */
package com.meltarix.portal.android.onlinestorage.application.modules;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.application.authentication.login.OAuth2LoginController;
import com.meltarix.portal.android.onlinestorage.application.data.AppDataCleaner;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ModulesManager_Factory implements Factory<ModulesManager> {
  private final Provider<Context> appContextProvider;

  private final Provider<OAuth2LoginController> oAuth2LoginControllerProvider;

  private final Provider<AppDataCleaner> appDataCleanerProvider;

  /**
   * Only stores the providers; the login controller and data cleaner are not built until get()
   * runs.
   */
  public ModulesManager_Factory(
      Provider<Context> appContextProvider,
      Provider<OAuth2LoginController> oAuth2LoginControllerProvider,
      Provider<AppDataCleaner> appDataCleanerProvider) {
    this.appContextProvider = appContextProvider;
    this.oAuth2LoginControllerProvider = oAuth2LoginControllerProvider;
    this.appDataCleanerProvider = appDataCleanerProvider;
  }

  /**
   * Providers are resolved in argument order: context, login controller, data cleaner. If one
   * throws, no manager is created, though earlier providers may already have built their objects.
   */
  @Override
  public ModulesManager get() {
    return new ModulesManager(
        appContextProvider.get(),
        oAuth2LoginControllerProvider.get(),
        appDataCleanerProvider.get());
  }

  /**
   * Equivalent to the constructor, offered as a static method; it resolves nothing.
   */
  public static ModulesManager_Factory create(
      Provider<Context> appContextProvider,
      Provider<OAuth2LoginController> oAuth2LoginControllerProvider,
      Provider<AppDataCleaner> appDataCleanerProvider) {
    return new ModulesManager_Factory(
        appContextProvider, oAuth2LoginControllerProvider, appDataCleanerProvider);
  }

  /** Proxies {@link ModulesManager#ModulesManager(Context, OAuth2LoginController, AppDataCleaner)}. */
  public static ModulesManager newInstance(
      Context appContext,
      OAuth2LoginController oAuth2LoginController,
      AppDataCleaner appDataCleaner) {
    return new ModulesManager(appContext, oAuth2LoginController, appDataCleaner);
  }
}
