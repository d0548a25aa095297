/*
 * RetrofitRequestFlow asks getAccessToken for the token of its scope and calls
 * invalidateAccessToken after a 401 before asking again; the scope may be null.
 */
package com.meltarix.portal.android.lib.requestflow;

import androidx.annotation.Nullable;

import com.meltarix.portal.android.lib.RequestException;

/**
 * Hands out OAuth access tokens of one account, per scope.
 */
public interface AccessTokenProvider {

    String getAccessToken(@Nullable String scope) throws RequestException;

    /**
     * Forgets a token the server refused, so the next call fetches a new one.
     */
    void invalidateAccessToken(@Nullable String scope);
}
