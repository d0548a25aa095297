/*
 * The host reaches the fragment through getFragment, asks it for a drawer toggle built on the
 * host's own activity, drawer and toolbar, and forwards tab selection, incoming intents and back
 * presses to it.
 */
package com.meltarix.portal.android.lib.moduleintegrator.module;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

/**
 * A module's main fragment as the host activity sees it.
 */
public interface ModuleFragmentApi {

    Fragment getFragment();

    /**
     * The two resource ids are the accessibility strings for opening and closing the drawer, as in
     * ActionBarDrawerToggle.
     */
    ModuleActionBarDrawerToggle getActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
                                                         @StringRes int openDrawerContentDescRes,
                                                         @StringRes int closeDrawerContentDescRes);

    void onTabSelected();

    void handleIntent(Activity activity, Intent intent);

    /**
     * @return true when the fragment consumed the back press
     */
    boolean onBackPressed();
}
