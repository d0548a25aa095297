package com.meltarix.portal.android.lib.moduleintegrator.host;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps temporary and downloaded files.
 */
public class Directories {

    private final Context context;

    public Directories(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public File getCacheDirectory() {
        return context.getCacheDir();
    }

    /**
     * App-specific external downloads, or the internal files directory when no external storage
     * is mounted.
     */
    public File getDownloadDirectory() {
        File external = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File dir = external != null ? external : new File(context.getFilesDir(), "downloads");
        if (!dir.exists() && !dir.mkdirs()) {
            return context.getFilesDir();
        }
        return dir;
    }
}
