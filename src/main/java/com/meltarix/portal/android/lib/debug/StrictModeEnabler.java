/*
 * Sets a StrictMode thread policy and, optionally, a VM policy, both detecting everything and
 * logging each violation.
 */
package com.meltarix.portal.android.lib.debug;

import android.os.Build;
import android.os.StrictMode;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Turns on StrictMode for debug builds. Violations are logged and, from API 28, handed to the
 * listener; they never kill the process.
 */
public final class StrictModeEnabler {

    /**
     * Receives each violation and a short name of it.
     */
    public interface ViolationListener {
        void onViolation(Throwable throwable, String violation);
    }

    private StrictModeEnabler() {
    }

    public static void activateStrictModeForDebugBuilds(boolean isDebugBuild, boolean detectVmViolations,
                                                        ViolationListener listener) {
        // Release builds return before any policy is touched.
        if (!isDebugBuild) {
            return;
        }
        StrictMode.ThreadPolicy.Builder threadPolicy = new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog();
        StrictMode.VmPolicy.Builder vmPolicy = new StrictMode.VmPolicy.Builder().detectAll().penaltyLog();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && listener != null) {
            // One single-thread executor, shared by both policies, delivers violations in order
            // and off the violating thread. The name passed is the violation's simple class name,
            // such as DiskReadViolation.
            Executor executor = Executors.newSingleThreadExecutor();
            threadPolicy.penaltyListener(executor, v -> listener.onViolation(v, v.getClass().getSimpleName()));
            vmPolicy.penaltyListener(executor, v -> listener.onViolation(v, v.getClass().getSimpleName()));
        }
        StrictMode.setThreadPolicy(threadPolicy.build());
        // The VM policy is always built but installed only when detectVmViolations is true; the
        // thread policy is always installed.
        if (detectVmViolations) {
            StrictMode.setVmPolicy(vmPolicy.build());
        }
    }
}
