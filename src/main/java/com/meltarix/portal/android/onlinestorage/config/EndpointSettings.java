/*
 * Rewrites configured endpoint URLs so that one system property can point them all at another
 * server. Resource lookups go through get, stored values through apply; both hand back the input
 * unchanged when the property is unset or empty, or when either side lacks a "://" scheme
 * separator.
 */
package com.meltarix.portal.android.onlinestorage.config;

import android.content.Context;

import androidx.annotation.StringRes;

/**
 * Endpoint URLs come from configuration (string resources, documents). The system property
 * {@link #SERVER_PROPERTY} (e.g. "https://localhost:8443") replaces their origin (scheme, host,
 * port) for a run or a test; user info (as in a Sentry DSN), path and query stay.
 */
public final class EndpointSettings {

    public static final String SERVER_PROPERTY = "onlinestorage.server";

    private EndpointSettings() {
    }

    public static String get(Context context, @StringRes int resId) {
        return apply(context.getString(resId));
    }

    public static String apply(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (url == null || server == null || server.isEmpty()) {
            return url;
        }
        int schemeEnd = url.indexOf("://");
        int serverSchemeEnd = server.indexOf("://");
        if (schemeEnd < 0 || serverSchemeEnd < 0) {
            return url;
        }
        int authorityStart = schemeEnd + 3;
        int authorityEnd = authorityStart;
        // The authority ends at the first '/', '?' or '#' after the scheme, or at the end of the
        // string.
        while (authorityEnd < url.length() && "/?#".indexOf(url.charAt(authorityEnd)) < 0) {
            authorityEnd++;
        }
        String authority = url.substring(authorityStart, authorityEnd);
        // Everything up to and including the last '@' is kept; without an '@', lastIndexOf gives
        // -1 and the kept part is empty.
        String userInfo = authority.substring(0, authority.lastIndexOf('@') + 1);
        String origin = server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
        return origin.substring(0, serverSchemeEnd + 3) + userInfo + origin.substring(serverSchemeEnd + 3)
                + url.substring(authorityEnd);
    }
}
