/*
 * Looks a hint up in a private copy of the map given at construction, so later changes to the
 * caller's map do not change what resolve returns; a null hint skips the lookup entirely.
 */
package com.meltarix.portal.android.lib.mobilecontext;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps an access-token hint of the mobile context to the OAuth scope to ask for.
 */
public class ScopeResolver {

    private final Map<String, String> scopes;

    public ScopeResolver(Map<String, String> scopes) {
        this.scopes = new HashMap<>(scopes);
    }

    /**
     * The scope for the hint, or null when the hint is null or unknown.
     */
    @Nullable
    public String resolve(@Nullable String atHint) {
        return atHint == null ? null : scopes.get(atHint);
    }
}
