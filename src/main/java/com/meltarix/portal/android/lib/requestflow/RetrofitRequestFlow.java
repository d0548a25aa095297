/*
 * Subclasses build the Retrofit call and report readiness and scope; execute is the one public
 * path, drives the token provider and returns the final Response whatever its status, leaving
 * non-401 errors to the caller.
 */
package com.meltarix.portal.android.lib.requestflow;

import androidx.annotation.Nullable;

import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveLoginSession;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ServiceUnavailableException;

import java.io.IOException;
import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Response;

/**
 * One authorised Retrofit call: fetches an access token for {@link #getOAuthScope()}, passes it to
 * {@link #request(String)} as the complete Authorization value and runs the call. A 401 answer
 * drops the token and retries once with a fresh one.
 */
public abstract class RetrofitRequestFlow<T> {

    /**
     * Two attempts: the first with whatever token the provider holds, the second with one fetched
     * after invalidation.
     */
    private static final int MAX_ATTEMPTS = 2;

    private final SmartDriveLoginSession session;
    private final AccessTokenProvider accessTokenProvider;

    protected RetrofitRequestFlow(@Nullable SmartDriveLoginSession session, AccessTokenProvider accessTokenProvider) {
        this.session = session;
        this.accessTokenProvider = accessTokenProvider;
    }

    public abstract Call<T> request(String accessToken);

    public abstract boolean isRequestReady();

    public abstract String getOAuthScope();

    public Response<T> execute() throws RequestException, ServiceUnavailableException {
        // Fails fast before any token is fetched; the session is only checked for null here.
        if (session == null || !isRequestReady()) {
            throw new ServiceUnavailableException();
        }
        final String scope = getOAuthScope();
        Response<T> response = null;
        for (int attempt = 0; attempt < MAX_ATTEMPTS; attempt++) {
            final String token = accessTokenProvider.getAccessToken(scope);
            try {
                // An IOException aborts with RequestException, with no retry.
                response = request("Bearer " + token).execute();
            } catch (IOException e) {
                throw new RequestException("Request failed: " + e.getMessage(), e);
            }
            if (response.code() != HttpURLConnection.HTTP_UNAUTHORIZED) {
                break;
            }
            // Example: a 401 then a 200 returns the 200; two 401 answers invalidate twice and
            // return the second 401 response.
            accessTokenProvider.invalidateAccessToken(scope);
        }
        return response;
    }
}
