package com.meltarix.portal.android.onlinestorage.config;

/**
 * Hook for exposing settings as RxJava streams. The host only reads settings synchronously, so it
 * carries no state.
 */
public class PreferencesToRxJavaConverter {
}
