/*
 * Creates the file module's main and drawer fragments for its host; each call returns a new
 * instance.
 */
package com.meltarix.portal.android.onlinestorage.fragment.navigation;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleFragmentApi;

/**
 * The fragments the file module gives its host activity.
 */
public class FileModuleFragments {

    /**
     * The saved state is the activity's; the fragment restores its own.
     */
    public ModuleFragmentApi getMainFragment(@Nullable Bundle savedInstanceState) {
        // The Bundle is not used: SmartDriveFragment restores its pending request from its own
        // saved state.
        return new SmartDriveFragment();
    }

    public Fragment getNavigationDrawerFragment(Bundle args) {
        NavigationDrawerFragment fragment = new NavigationDrawerFragment();
        // The args Bundle is attached as given, so the host decides what the drawer receives.
        fragment.setArguments(args);
        return fragment;
    }
}
