/*
 * Holds one process-wide flag that blocks HTTP and checks login URLs against it.
 */
package com.meltarix.portal.android.lib;

/**
 * Process-wide switches of the login logic. With HTTP blocked, only https URLs may be used for
 * login requests.
 */
public final class LoginLogicConfig {

    private static volatile boolean blockHttp;

    private LoginLogicConfig() {
    }

    public static void setBlockHttp(boolean block) {
        blockHttp = block;
    }

    /**
     * True when the URL may be requested under the current setting.
     */
    public static boolean isUrlAllowed(String url) {
        // Null is always refused; with the block off, any other string passes unparsed.
        if (!blockHttp || url == null) {
            return url != null;
        }
        // A relative URL has no scheme and is refused.
        return "https".equalsIgnoreCase(android.net.Uri.parse(url).getScheme());
    }
}
