/*
 * Sends one Trop pixel per call straight to the work queue, without batching, for sections that
 * define a Trop pixel section. It maps the default online storage account to a host account and
 * fills a string-resource template with portal, section, account, version and country values. It
 * then appends a random "d" parameter and enqueues the URL with cookie use tied to the account's
 * opt-out flag. An opt-out flag of 1 blanks the hashed account id and the soziodem details.
 */
package com.meltarix.portal.android.onlinestorage.application.tracking;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.meltarix.portal.android.lib.brand.BrandHelper;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection;
import com.meltarix.portal.android.lib.tracking.TrackerCommon;
import com.meltarix.portal.android.onlinestorage.R;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.application.account.HostAccountManager;
import com.meltarix.portal.android.onlinestorage.application.account.SimpleHostAccount;
import com.meltarix.portal.android.onlinestorage.application.account.mobsi.MobsiData;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.PackageInformation;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Random;

import timber.log.Timber;

public class TropEndpoint implements TrackerEndpoint {

    private final HostAccountManager hostAccountManager;
    private final PackageInformation packageInformation;
    private final Random random;

    public TropEndpoint(HostAccountManager hostAccountManager, PackageInformation packageInformation) {
        this.hostAccountManager = hostAccountManager;
        this.packageInformation = packageInformation;
        this.random = new Random();
    }

    @Override
    public void submitPixel(Context context, HostTrackerSection section, String content) {
        // Sections without a Trop pixel section are ignored without logging.
        if (section.getTropPixelSection() != null) {
            SimpleHostAccount hostAccount = getDefaultAccount();

            if (hostAccount != null) {
                String tropUrl = generateTropUrl(context, hostAccount.getMobsiStore(), section);
                // Cookies are allowed exactly when the account has not opted out.
                enquePixel(tropUrl, !userOptedOut(hostAccount.getOptOutFlag()));
            } else {
                Timber.e("Trying to send trop pixel while there are no accounts");
            }
        }
    }

    private String generateTropUrl(Context context, MobsiData data, HostTrackerSection section) {
        final String tropPixelSection = section.getTropPixelSection();
        String country = "";
        String hashedAccountId = "";
        // Defaults to 1, so without an account the pixel is built as opted out with empty country
        // and id.
        int tropOptOut = 1;
        String soziodemDetails = "";

        // The account is looked up again here, while the Mobsi data comes from the caller's
        // account.
        SimpleHostAccount hostAccount = getDefaultAccount();
        if (hostAccount != null) {
            country = data.getCountryIso();
            // A country of "_", in any case, is treated as no country.
            if ("_".equalsIgnoreCase(country)) {
                country = "";
            }

            hashedAccountId = data.getHashedAccountId();
            tropOptOut = hostAccount.getOptOutFlag();

            // Soziodem details are produced only for the foreground-state pixel section.
            if (TextUtils.equals(TrackerSection.PI_APP_STATE_FOREGROUND.getTropPixelSection(), tropPixelSection)) {
                soziodemDetails = new TropSoziodemProvider(data, random).getCRXParameter();
            }
        }

        // Lowercased after the checks, so both the portal lookup and the country slot get the
        // lowercase value.
        country = country.toLowerCase();

        String urlTemplate = context.getString(R.string.einsundeins_tracking_url_trop);
        // The arguments fill the template in this order: portal parameter, section, account id,
        // version code, country, soziodem details, opt-out flag. The template's placeholders must
        // follow the same order.
        String formattedUrl = String.format(urlTemplate,
                PortalParameter.getPortalParameter(BrandHelper.detectBrand((Application) context.getApplicationContext()),
                        country),
                tropPixelSection,
                userOptedOut(tropOptOut) ? "" : hashedAccountId,
                String.valueOf(packageInformation.getVersionCode()),
                country,
                userOptedOut(tropOptOut) ? "" : soziodemDetails,
                tropOptOut);

        // Adds a random number from 0 to 9999, for example "&d=4821".
        return formattedUrl + "&d=" + random.nextInt(10000);
    }

    private SimpleHostAccount getDefaultAccount() {
        SimpleHostAccount hostAccount = null;
        OnlineStorageAccount onlineStorageAccount = ComponentProvider.getApplicationComponent()
                .getOnlineStorageAccountManager()
                .getDefaultAccount();
        if (onlineStorageAccount != null) {
            // Stays null when there is no default online storage account; the host account manager
            // may also return null for the id.
            hostAccount = hostAccountManager.getAccount(onlineStorageAccount.getAccountId().getValue());
        }
        return hostAccount;
    }

    private void enquePixel(String tropUrl, boolean canUseCookie) {
        URI tropURI = null;
        try {
            tropURI = new URI(tropUrl);
        } catch (URISyntaxException e) {
            Timber.e(e, "Exception occured while enqueuing a nice Trop pixel.");
        }
        if (tropURI != null) {
            // The cookie setting is applied right before enqueuing the URL; a URL that fails to
            // parse is only logged.
            TrackerCommon.setUseCookies(canUseCookie);
            TrackerCommon.addToWorkQueue(tropURI);
            Timber.i("Equeued pixel: %s", tropURI);
        }
    }

    private boolean userOptedOut(int tropOptOutFlag) {
        // Only the exact value 1 counts as opted out; 0 or 2, for example, do not.
        return 1 == tropOptOutFlag;
    }
}
