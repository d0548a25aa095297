/*
 * Lists every pixel the app sends and, through HostTrackerSection, gives the host tracker the two
 * section strings of each. The constructor only stores the strings; no constant changes at
 * runtime.
 */
package com.meltarix.portal.android.onlinestorage.tracking;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection;

/**
 * The app's pixels: a Brain event name for each, and a Trop section for the page impressions
 * ("PI_") only.
 */
public enum TrackerSection implements HostTrackerSection {
    /**
     * Action and technical events carry only an event name, so their Trop section is null and no
     * Trop pixel goes out for them.
     */
    ACTION_ACCOUNT_ADD("event.account.add", null),
    ACTION_ACCOUNT_DELETE("event.account.delete", null),
    ACTION_INSTALL_REFERRER_LINK("event.install.referrer", null),
    ACTION_USER_LOGIN_FROM_REFERRER("event.login.referrer", null),
    ACTION_META_DATA_OPEN("event.metadata.open", null),
    ACTION_NOTIFICATION_PERMISSION_GRANTED("event.notification.permission.granted", null),
    ACTION_NOTIFICATION_PERMISSION_DENIED("event.notification.permission.denied", null),
    APP_TO_FOREGROUND("event.app.foreground", null),
    INAPP_REVIEW_MIGHT_HAVE_HAPPENED("event.inappreview.shown", null),
    /**
     * Steps of the in-app purchase flow, from the landing page view to success, cancellation or
     * error.
     */
    IAP_LANDINGPAGE_VIEW("iap.landingpage.view", null),
    IAP_LANDINGPAGE_BACK("iap.landingpage.back", null),
    IAP_API_PURCHASE("iap.api.purchase", null),
    IAP_API_SUCCESS("iap.api.success", null),
    IAP_USER_CANCELLED("iap.user.cancelled", null),
    IAP_API_ERROR("iap.api.error", null),
    TECHNICAL_PIXEL_ENCRYPTION_MIGRATION("technical.encryption.migration", null),
    /**
     * Page impressions name both sections. For example, PI_LOGIN sends "pi.login" as the Brain
     * event and "cloud.login" as the Trop section.
     */
    PI_LOGIN("pi.login", "cloud.login"),
    PI_UNLOCK("pi.unlock", "cloud.unlock"),
    PI_APP_STATE_FOREGROUND("pi.appstate.foreground", "cloud.appstate.foreground");

    private final String brainPixelSection;
    private final String tropPixelSection;

    TrackerSection(String brainPixelSection, String tropPixelSection) {
        this.brainPixelSection = brainPixelSection;
        this.tropPixelSection = tropPixelSection;
    }

    @Override
    public String getBrainPixelSection() {
        return brainPixelSection;
    }

    /**
     * Null means the section sends no Trop pixel.
     */
    @Override
    public String getTropPixelSection() {
        return tropPixelSection;
    }
}
