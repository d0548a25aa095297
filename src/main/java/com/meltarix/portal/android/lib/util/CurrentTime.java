/*
 * Returns System.currentTimeMillis, so its values jump when the device clock is changed.
 */
package com.meltarix.portal.android.lib.util;

/**
 * Clock seam: the current wall-clock time in milliseconds.
 */
public class CurrentTime {

    public long getMillis() {
        return System.currentTimeMillis();
    }
}
