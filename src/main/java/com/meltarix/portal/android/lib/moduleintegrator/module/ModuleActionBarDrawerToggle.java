/*
 * Toggle a module supplies through ModuleFragmentApi for the host's drawer and toolbar; besides
 * the usual ActionBarDrawerToggle behaviour it exposes the slide callback, so code other than the
 * drawer can set the icon's morph.
 */
package com.meltarix.portal.android.lib.moduleintegrator.module;

import android.app.Activity;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Drawer toggle whose burger/arrow morph can also be driven by an animation, not only by the drawer.
 */
public class ModuleActionBarDrawerToggle extends ActionBarDrawerToggle {

    public ModuleActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
                                       @StringRes int openDrawerContentDescRes,
                                       @StringRes int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
    }

    /**
     * Offset 0 shows the burger, 1 the arrow.
     */
    public void performDrawerSlide(View drawerView, float slideOffset) {
        // Reuses the drawer listener callback, so the icon follows the given offset without
        // opening or closing the drawer; 0.5 gives the halfway shape.
        super.onDrawerSlide(drawerView, slideOffset);
    }
}
