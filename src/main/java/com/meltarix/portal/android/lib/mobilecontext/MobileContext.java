/*
 * Jackson binds the mobile context JSON into a map of named services, ignoring unknown fields at
 * both levels.
 */
package com.meltarix.portal.android.lib.mobilecontext;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/**
 * The account's mobile context document: the services it may use, each with its base URI and the
 * hint naming the access-token scope (resolved through "at-scopes", see {@link ScopeResolver}).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MobileContext {

    @JsonProperty("services")
    private Map<String, Service> services;

    @Nullable
    public Service getService(String name) {
        // Returns null both when the document has no services object and when the name is absent.
        return services == null ? null : services.get(name);
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Service {

        @JsonProperty("uri")
        private String uri;

        /**
         * Bound from the JSON key at-hint, which is not a valid Java identifier.
         */
        @JsonProperty("at-hint")
        private String atHint;

        public String getUri() {
            return uri;
        }

        public String getAtHint() {
            return atHint;
        }
    }
}
