/*
 * Supplies OAuth2LoginController instances for Dagger by pulling a Context and a CodeVerifierUtil
 * from their providers. get asks both providers on every call and builds a new controller each
 * time, so any sharing of the verifier state depends on what the providers hand out. create wraps
 * the providers, and newInstance builds a controller directly from ready values.
 */
package com.meltarix.portal.android.onlinestorage.application.authentication.login;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.application.authentication.login.mfa.CodeVerifierUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OAuth2LoginController_Factory implements Factory<OAuth2LoginController> {
  private final Provider<Context> contextProvider;

  private final Provider<CodeVerifierUtil> codeVerifierUtilProvider;

  public OAuth2LoginController_Factory(Provider<Context> contextProvider,
      Provider<CodeVerifierUtil> codeVerifierUtilProvider) {
    this.contextProvider = contextProvider;
    this.codeVerifierUtilProvider = codeVerifierUtilProvider;
  }

  @Override
  public OAuth2LoginController get() {
    return new OAuth2LoginController(contextProvider.get(), codeVerifierUtilProvider.get());
  }

  public static OAuth2LoginController_Factory create(
      Provider<Context> contextProvider,
      Provider<CodeVerifierUtil> codeVerifierUtilProvider) {
    return new OAuth2LoginController_Factory(contextProvider, codeVerifierUtilProvider);
  }

  /** Proxies {@link OAuth2LoginController#OAuth2LoginController(Context, CodeVerifierUtil)}. */
  public static OAuth2LoginController newInstance(
      Context context, CodeVerifierUtil codeVerifierUtil) {
    return new OAuth2LoginController(context, codeVerifierUtil);
  }
}
