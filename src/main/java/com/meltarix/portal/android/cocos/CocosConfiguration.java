/*
 * Holds the URL and query parameters of one CoCos document request; CocosRequestExecutors adds
 * each parameter to the URL when it fetches the document.
 */
package com.meltarix.portal.android.cocos;

import java.util.Collections;
import java.util.Map;

/**
 * One CoCos document request: the document's URL on the configuration server (taken from the app's
 * configuration, never fixed here) and the request context sent along as query parameters.
 */
public class CocosConfiguration {

    private final String url;
    private final Map<String, String> parameters;

    public CocosConfiguration(String url) {
        this(url, Collections.emptyMap());
    }

    /**
     * The map is kept as given, not copied, so later changes the caller makes to it show up in the
     * request.
     */
    public CocosConfiguration(String url, Map<String, String> parameters) {
        this.url = url;
        this.parameters = parameters;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }
}
