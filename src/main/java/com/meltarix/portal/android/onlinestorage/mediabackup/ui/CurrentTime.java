package com.meltarix.portal.android.onlinestorage.mediabackup.ui;

/**
 * Clock seam of the module (same clock as the library's CurrentTime).
 */
public class CurrentTime extends com.meltarix.portal.android.lib.util.CurrentTime {
}
