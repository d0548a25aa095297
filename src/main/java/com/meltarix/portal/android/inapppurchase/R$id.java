/*
 * Holds nine view identifier constants for toolbar, snackbar, compose and view-pager elements. The
 * values are ids, so they only have meaning when compared against a view's id.
 */
package com.meltarix.portal.android.inapppurchase;

public final class R$id {
    public static final int ad_banner_compose = 0x7f0a005b;
    public static final int compose_view = 0x7f0a00fb;
    public static final int snackbar_action = 0x7f0a03a2;
    public static final int snackbar_text = 0x7f0a03a4;
    public static final int toolbar = 0x7f0a0412;
    public static final int toolbar_subtitle = 0x7f0a0414;
    public static final int toolbar_title = 0x7f0a0415;
    public static final int viewPager = 0x7f0a0444;
    public static final int viewPagerIndicator = 0x7f0a0445;
}
