/*
 * Holds the AutoUploadManager it is constructed with and has no methods of its own.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

/**
 * The auto-upload feature as offered by the module.
 */
public class AutoUploadModuleFeature {

    private final AutoUploadManager autoUploadManager;

    public AutoUploadModuleFeature(AutoUploadManager autoUploadManager) {
        this.autoUploadManager = autoUploadManager;
    }
}
