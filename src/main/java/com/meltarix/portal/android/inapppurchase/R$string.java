/*
 * Holds twenty string resource identifiers as constants. Each value is an identifier from which
 * the text is looked up, not the text.
 */
package com.meltarix.portal.android.inapppurchase;

public final class R$string {
    public static final int iap_active = 0x7f1302e0;
    public static final int iap_banner_icon_content_desc = 0x7f1302e1;
    public static final int iap_bestseller = 0x7f1302e2;
    /**
     * The contract text is split over three identifiers, with the middle part named as a link, so
     * none of them holds the whole text.
     */
    public static final int iap_contract_download_pt1 = 0x7f1302e3;
    public static final int iap_contract_download_pt2_link = 0x7f1302e4;
    public static final int iap_contract_download_pt3 = 0x7f1302e5;
    public static final int iap_error_already_purchased = 0x7f1302e6;
    public static final int iap_error_purchasing = 0x7f1302e7;
    public static final int iap_free_trial_conditions = 0x7f1302e8;
    public static final int iap_legal_text_with_test_period = 0x7f1302e9;
    public static final int iap_legal_text_without_test_period = 0x7f1302ea;
    /**
     * Singular and plural forms of a period, month/months and week/weeks, are separate
     * identifiers, so picking one depends on a count. iap_year has no plural entry here.
     */
    public static final int iap_month = 0x7f1302ec;
    public static final int iap_months = 0x7f1302ed;
    public static final int iap_no_trial_price = 0x7f1302ee;
    public static final int iap_premium_upgrade = 0x7f1302ef;
    public static final int iap_special = 0x7f1302f0;
    public static final int iap_toolbar_subtitle = 0x7f1302f1;
    public static final int iap_week = 0x7f1302f2;
    public static final int iap_weeks = 0x7f1302f3;
    public static final int iap_year = 0x7f1302f4;
}
