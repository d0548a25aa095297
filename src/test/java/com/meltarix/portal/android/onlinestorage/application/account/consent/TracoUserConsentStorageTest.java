/*
 * Traces the opt-out rule of TracoUserConsentStorage over what persistTracoUserConsent keeps for
 * each account. Flags are asked by TracoFlag and answered as OPT_OUT or NO_OPT_OUT. The
 * expectations are: nothing stored opts out; any asked flag stored as false opts out; a flag
 * missing from a stored map doesn't; a new map replaces the old one; and clean returns an account
 * to having nothing stored.
 */
package com.meltarix.portal.android.onlinestorage.application.account.consent;

import static com.meltarix.portal.android.onlinestorage.application.account.consent.TracoFlag.BRAIN_TRACKING;
import static com.meltarix.portal.android.onlinestorage.application.account.consent.TracoFlag.FULL_CONSENT;
import static com.meltarix.portal.android.onlinestorage.application.account.consent.TracoFlag.SENTRY_ERROR_TRACING;
import static com.meltarix.portal.android.onlinestorage.application.account.consent.TracoUserConsentStorage.NO_OPT_OUT;
import static com.meltarix.portal.android.onlinestorage.application.account.consent.TracoUserConsentStorage.OPT_OUT;
import static org.junit.Assert.assertEquals;

import androidx.test.core.app.ApplicationProvider;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The opt-out rules tracking reads, over what persistTracoUserConsent keeps per account. */
@RunWith(RobolectricTestRunner.class)
public class TracoUserConsentStorageTest {

    @Test
    public void optedOutWhenNothingIsStoredOrAnAskedFlagIsFalse_notWhenTheFlagIsMissing() {
        TracoUserConsentStorage storage = new TracoUserConsentStorage(ApplicationProvider.getApplicationContext());
        AccountId account = new AccountId("a-1");
        AccountId other = new AccountId("a-2");
        // No answer stored yet for this account, so any flag is opted out.
        assertEquals(OPT_OUT, storage.getFlagsOptedOutInt(account, BRAIN_TRACKING));

        storage.persistTracoUserConsent(account, Map.of("FULL_CONSENT", false));
        // The other account's false must not affect the first account.
        storage.persistTracoUserConsent(other, Map.of("BRAIN_TRACKING", false));
        // FULL_CONSENT is stored as false, so the answer is OPT_OUT.
        assertEquals(OPT_OUT, storage.getFlagsOptedOutInt(account, FULL_CONSENT));
        // BRAIN_TRACKING is absent from the stored map, which counts as no opt-out rather than as
        // nothing stored.
        assertEquals(NO_OPT_OUT, storage.getFlagsOptedOutInt(account, BRAIN_TRACKING));

        // a new answer replaces the stored one: FULL_CONSENT is gone
        storage.persistTracoUserConsent(account, Map.of("BRAIN_TRACKING", true, "SENTRY_ERROR_TRACING", false));
        // BRAIN_TRACKING is true and FULL_CONSENT is no longer stored, so neither flag opts out.
        assertEquals(NO_OPT_OUT, storage.getFlagsOptedOutInt(account, BRAIN_TRACKING, FULL_CONSENT));
        // SENTRY_ERROR_TRACING is false, and one false among the asked flags makes the result
        // OPT_OUT although BRAIN_TRACKING is true.
        assertEquals(OPT_OUT, storage.getFlagsOptedOutInt(account, BRAIN_TRACKING, SENTRY_ERROR_TRACING));
        // The other account still holds its own BRAIN_TRACKING false.
        assertEquals(OPT_OUT, storage.getFlagsOptedOutInt(other, BRAIN_TRACKING));

        storage.clean(account);
        // After clean the account is back to having nothing stored, so OPT_OUT again.
        assertEquals(OPT_OUT, storage.getFlagsOptedOutInt(account, BRAIN_TRACKING));
    }
}
