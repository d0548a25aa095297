/*
 * A TrackerEndpoint that, while the developer preference is on, joins each pixel's sections and
 * content into one text and shows it as a short toast.
 */
package com.meltarix.portal.android.onlinestorage.application.tracking;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection;
import com.meltarix.portal.android.onlinestorage.developer.DeveloperPreferences;

/**
 * Developer aid: shows every pixel as a toast while the developer setting is on. Pixels arrive on
 * the tracker's background thread, so the toast is posted to the main thread.
 */
public class ToastDisplayingEndpoint implements TrackerEndpoint {

    private final DeveloperPreferences developerPreferences;
    /**
     * The handler is bound to the main looper at construction, so posts run on the UI thread
     * whichever thread calls submitPixel.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ToastDisplayingEndpoint(DeveloperPreferences developerPreferences) {
        this.developerPreferences = developerPreferences;
    }

    @Override
    public void submitPixel(Context context, HostTrackerSection section, String content) {
        if (!developerPreferences.isTrackingToastOn()) {
            return;
        }
        // Only the application context is captured by the posted lambda, and it outlives any
        // activity.
        final Context appContext = context.getApplicationContext();
        // Sections "a" and "b" with content "x=1" give "a / b" and then "x=1" on a new line. A
        // null second section or an empty content drops that part.
        final String text = section.getBrainPixelSection()
                + (section.getTropPixelSection() != null ? " / " + section.getTropPixelSection() : "")
                + (content != null && !content.isEmpty() ? "\n" + content : "");
        mainHandler.post(() -> Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show());
    }
}
