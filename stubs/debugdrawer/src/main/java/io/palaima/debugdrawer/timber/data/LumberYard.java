package io.palaima.debugdrawer.timber.data;

import android.content.Context;

import timber.log.Timber;

/**
 * STAND-IN for the debug drawer's LumberYard (io.palaima.debugdrawer is not served, and there is no drawer to show
 * its log): its tree writes the app's log lines to the platform log. Only what the app calls.
 */
public final class LumberYard {

    private static LumberYard instance;

    private LumberYard() {
    }

    public static synchronized LumberYard getInstance(Context context) {
        if (instance == null) {
            instance = new LumberYard();
        }
        return instance;
    }

    /**
     * A plain DebugTree here; the library's tree also records entries.
     */
    public Timber.Tree tree() {
        return new Timber.DebugTree();
    }
}
