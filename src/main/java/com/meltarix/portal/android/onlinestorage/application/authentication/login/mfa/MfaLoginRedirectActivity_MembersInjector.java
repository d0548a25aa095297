/*
 * Fills the two injected fields of a MfaLoginRedirectActivity that already exists, because the
 * platform constructs activities, not the injector. injectMembers takes one value from each
 * provider and assigns it through the static setters, the login controller first and the tabs
 * launcher second. A component can also call a single static setter with a value it already holds.
 */
package com.meltarix.portal.android.onlinestorage.application.authentication.login.mfa;

import com.meltarix.portal.android.lib.browser.CustomTabsLauncher;
import com.meltarix.portal.android.onlinestorage.application.authentication.login.OAuth2LoginController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MfaLoginRedirectActivity_MembersInjector implements MembersInjector<MfaLoginRedirectActivity> {

  private final Provider<OAuth2LoginController> oAuth2LoginControllerProvider;

  private final Provider<CustomTabsLauncher> customTabsLauncherProvider;

  public MfaLoginRedirectActivity_MembersInjector(
      Provider<OAuth2LoginController> oAuth2LoginControllerProvider,
      Provider<CustomTabsLauncher> customTabsLauncherProvider) {
    this.oAuth2LoginControllerProvider = oAuth2LoginControllerProvider;

    this.customTabsLauncherProvider = customTabsLauncherProvider;
  }

  public static MembersInjector<MfaLoginRedirectActivity> create(
      Provider<OAuth2LoginController> oAuth2LoginControllerProvider,
      Provider<CustomTabsLauncher> customTabsLauncherProvider) {
    return new MfaLoginRedirectActivity_MembersInjector(
        oAuth2LoginControllerProvider,
        customTabsLauncherProvider);
  }

  @Override
  public void injectMembers(MfaLoginRedirectActivity instance) {
    // Each provider is asked again on every injectMembers call, so whether two activities share a
    // controller depends on how that provider is bound.
    injectOAuth2LoginController(instance, oAuth2LoginControllerProvider.get());

    injectCustomTabsLauncher(instance, customTabsLauncherProvider.get());

  }

  public static void injectOAuth2LoginController(MfaLoginRedirectActivity instance,
      OAuth2LoginController oAuth2LoginController) {
    // The field is assigned directly, so it must be visible to this package and cannot be private.
    instance.oAuth2LoginController = oAuth2LoginController;
  }

  public static void injectCustomTabsLauncher(MfaLoginRedirectActivity instance,
      CustomTabsLauncher customTabsLauncher) {
    instance.customTabsLauncher = customTabsLauncher;
  }
}
