/*
 * Callback that the dialog calls with the chosen account's credentials once the user agrees to
 * magic login.
 */
package com.meltarix.portal.android.onlinestorage.application.authentication.login.magiclogin;

/**
 * Receives the user's consent from {@link MagicLoginDialog}.
 */
public interface MagicLoginConsentListener {

    void onMagicLoginConsent(MagicLoginAccountCredentials magicLoginAccountCredentials);
}
