/*
 * Persists the chosen drawer section in the private "NavigationStore" preferences file and maps
 * section ids to label resources. SECTIONS fixes which sections the drawer lists and in what
 * order.
 */
package com.meltarix.portal.android.onlinestorage.fragment.navigation;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.StringRes;

import com.meltarix.portal.android.onlinestorage.R;

/**
 * Keeps the drawer section the user last chose, across app starts.
 */
public class NavigationStore {

    public static final String SECTION_FILES = "files";
    public static final String SECTION_PHOTOS = "photos";
    public static final String SECTION_SHARED = "shared";
    static final String[] SECTIONS = {SECTION_FILES, SECTION_PHOTOS, SECTION_SHARED};

    private static final String PREFS_NAME = "NavigationStore";
    private static final String KEY_SELECTED_SECTION = "selected_section";

    private final SharedPreferences preferences;

    public NavigationStore(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getSelectedSection() {
        // Returns "files" when nothing is stored, including after clear.
        return preferences.getString(KEY_SELECTED_SECTION, SECTION_FILES);
    }

    public void setSelectedSection(String section) {
        // apply writes to disk in the background; a read right after already sees the new value.
        preferences.edit().putString(KEY_SELECTED_SECTION, section).apply();
    }

    public void clear() {
        preferences.edit().clear().apply();
    }

    @StringRes
    static int labelOf(String section) {
        switch (section) {
            case SECTION_PHOTOS:
                return R.string.navigation_section_photos;
            case SECTION_SHARED:
                return R.string.navigation_section_shared;
            // Any other string, including a stored id not in SECTIONS, gets the Files label.
            default:
                return R.string.navigation_section_files;
        }
    }
}
