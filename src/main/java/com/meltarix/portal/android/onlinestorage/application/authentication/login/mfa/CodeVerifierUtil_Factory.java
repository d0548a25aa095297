/*
 * Supplies CodeVerifierUtil objects for injection; needing no dependencies, one shared factory
 * serves all callers, while each get or newInstance call builds a new object.
 */
package com.meltarix.portal.android.onlinestorage.application.authentication.login.mfa;

import dagger.internal.Factory;

public final class CodeVerifierUtil_Factory implements Factory<CodeVerifierUtil> {

  private static final CodeVerifierUtil_Factory INSTANCE = new CodeVerifierUtil_Factory();

  @Override
  public CodeVerifierUtil get() {
    return newInstance();
  }

  public static CodeVerifierUtil_Factory create() {
    return INSTANCE;
  }

  public static CodeVerifierUtil newInstance() {
    return new CodeVerifierUtil();
  }
}
