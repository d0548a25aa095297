/*
 * Contract the host's main activity implements for modules: calls that open, close, enable or
 * query the navigation drawer and its indicator, set the toolbar title with or without a subtitle,
 * show or hide the burger and the bottom navigation, and return the current main fragment.
 */
package com.meltarix.portal.android.lib.moduleintegrator.host;

import androidx.fragment.app.Fragment;

/**
 * What the host's main activity offers to a module: toolbar, drawer and burger control.
 */
public interface HostActivityApi {

    void setDrawerIndicatorEnabled(boolean enabled);

    boolean isDrawerOpened();

    void closeDrawer();

    void openDrawer();

    Fragment getCurrentMainFragment();

    void enableDrawer(boolean enabled);

    void updateToolbarTitle(String title);

    void updateToolbarTitle(String title, String subtitle);

    void showHamburger(boolean show);

    boolean isShowingInterception();

    void showBottomNavigation();

    void hideBottomNavigation();
}
