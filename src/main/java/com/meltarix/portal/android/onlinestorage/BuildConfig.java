package com.meltarix.portal.android.onlinestorage;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.meltarix.portal.android.onlinestorage.eue";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "eue";
  public static final int VERSION_CODE = 38152;
  public static final String VERSION_NAME = "6.43.0";
  public static final String MFA_REDIRECT_URI_SCHEME = "com.eue.androidcloud.redirect";
  public static final String MFA_REDIRECT_URI_HOST = "authorization_code_grant";
}
