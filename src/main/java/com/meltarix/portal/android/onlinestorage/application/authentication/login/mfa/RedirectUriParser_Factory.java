/*
 * Builds RedirectUriParser objects for injection, passing each one the CodeVerifierUtil its
 * provider yields at that moment. create wraps the provider in a factory, and newInstance lets a
 * caller that already holds a CodeVerifierUtil skip the provider.
 */
package com.meltarix.portal.android.onlinestorage.application.authentication.login.mfa;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RedirectUriParser_Factory implements Factory<RedirectUriParser> {

  private final Provider<CodeVerifierUtil> codeVerifierUtilProvider;

  public RedirectUriParser_Factory(Provider<CodeVerifierUtil> codeVerifierUtilProvider) {
    this.codeVerifierUtilProvider = codeVerifierUtilProvider;
  }

  @Override
  public RedirectUriParser get() {
    return newInstance(codeVerifierUtilProvider.get());
  }

  public static RedirectUriParser_Factory create(
      Provider<CodeVerifierUtil> codeVerifierUtilProvider) {
    return new RedirectUriParser_Factory(codeVerifierUtilProvider);
  }

  public static RedirectUriParser newInstance(CodeVerifierUtil codeVerifierUtil) {
    return new RedirectUriParser(codeVerifierUtil);
  }
}
