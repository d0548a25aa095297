/*
 * Fetches the mail account info for the logged-in account's uuid and accepts the login when the
 * typed address equals the primary address or any alias. Case is ignored, and so are spaces around
 * the typed text. A failed fetch surfaces as a RequestException and a mismatch as a
 * LoginException; LoginCommand undoes the login on either.
 */
package com.meltarix.portal.android.onlinestorage.application.authentication.login.helpers;

import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.onlinestorage.application.account.SimpleHostAccount;
import com.meltarix.portal.android.onlinestorage.application.authentication.login.LoginErrorType;
import com.meltarix.portal.android.onlinestorage.application.authentication.login.LoginException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ServiceUnavailableException;
import com.meltarix.portal.android.onlinestorage.network.MailAccountInfoNetworkExecutor;
import com.meltarix.portal.android.onlinestorage.network.MailAccountInfoNetworkExecutor.MailAccountInfo;

/**
 * After a web (MFA) login, checks that the account that logged in is the one whose address the
 * user typed: its primary address or one of its aliases.
 */
public class LoginAliasChecker {

    private final MailAccountInfoNetworkExecutor mailAccountInfoNetworkExecutor;

    public LoginAliasChecker(MailAccountInfoNetworkExecutor mailAccountInfoNetworkExecutor) {
        this.mailAccountInfoNetworkExecutor = mailAccountInfoNetworkExecutor;
    }

    /**
     * @throws LoginException   ACCOUNT_MISMATCH when the typed address belongs to another account
     * @throws RequestException when the mail account info could not be fetched
     */
    public void checkAlias(SimpleHostAccount account, String typedEmailAddress) throws LoginException, RequestException {
        final MailAccountInfo info;
        try {
            info = mailAccountInfoNetworkExecutor.getMailAccountInfo(account.getUuid());
        } catch (ServiceUnavailableException e) {
            // Turns the service-unavailable case into a RequestException, so callers handle a
            // single network error type.
            throw new RequestException("Mail account info not available", e);
        }
        final String typed = typedEmailAddress.trim();
        if (typed.equalsIgnoreCase(info.getPrimaryAddress())) {
            return;
        }
        for (String alias : info.getAliases()) {
            if (typed.equalsIgnoreCase(alias)) {
                return;
            }
        }
        throw new LoginException(LoginErrorType.ACCOUNT_MISMATCH);
    }
}
