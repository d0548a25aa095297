/*
 * Sets the Authenticator field of an AuthenticationService that already exists. injectMembers
 * fetches one Authenticator from the provider on each call and hands it to the static setter,
 * which a component may also call directly.
 */
package com.meltarix.portal.android.onlinestorage.application.authenticator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AuthenticationService_MembersInjector implements MembersInjector<AuthenticationService> {

  private final Provider<Authenticator> mAuthenticatorProvider;

  public AuthenticationService_MembersInjector(
      Provider<Authenticator> mAuthenticatorProvider) {
    this.mAuthenticatorProvider = mAuthenticatorProvider;
  }

  public static MembersInjector<AuthenticationService> create(
      Provider<Authenticator> mAuthenticatorProvider) {
    return new AuthenticationService_MembersInjector(
        mAuthenticatorProvider);
  }

  @Override
  public void injectMembers(AuthenticationService instance) {
    injectMAuthenticator(instance, mAuthenticatorProvider.get());
  }

  public static void injectMAuthenticator(AuthenticationService instance,
      Authenticator mAuthenticator) {
    // This is a plain field assignment, so the field must not be private; any value set earlier is
    // overwritten.
    instance.mAuthenticator = mAuthenticator;
  }
}
