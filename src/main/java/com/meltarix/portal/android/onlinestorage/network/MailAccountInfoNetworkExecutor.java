/*
 * Loads the primary address and aliases of one account through that account's login session.
 * getMailAccountInfo finds the session through SessionController, takes the service URI from the
 * session's PacExposer, builds a Retrofit interface on the shared OkHttpClient, and runs the GET
 * inside a RetrofitRequestFlow that supplies the session's access token. A missing session, mobile
 * context or service URI becomes ServiceUnavailableException, and any unusable answer becomes
 * RequestException. Jackson maps the JSON answer onto MailAccountInfo.
 */
package com.meltarix.portal.android.onlinestorage.network;

import android.content.Context;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.requestflow.RetrofitRequestFlow;
import com.meltarix.portal.android.lib.retrofit.RetrofitServiceBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveLoginSession;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ServiceUnavailableException;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

/**
 * Fetches the mail account info (primary address and aliases) of an account: GET on the URI of
 * the "mailaccountinfo" service of its mobile context.
 */
public class MailAccountInfoNetworkExecutor {

    /**
     * Name looked up in the mobile context, both for the URI and for the access-token hint.
     */
    static final String SERVICE_NAME = "mailaccountinfo";

    private final Context context;
    private final OkHttpClient okHttpClient;
    private final SessionController sessionController;

    public MailAccountInfoNetworkExecutor(Context context, OkHttpClient okHttpClient, SessionController sessionController) {
        this.context = context;
        this.okHttpClient = okHttpClient;
        this.sessionController = sessionController;
    }

    public MailAccountInfo getMailAccountInfo(@NonNull final String accountUuid)
            throws RequestException, ServiceUnavailableException {
        final SmartDriveLoginSession session = sessionController.getLoginSession(accountUuid);
        // A session without a PacExposer has no mobile context to locate the service in, so it
        // gets the same exception as a missing account.
        if (session == null || session.getPacExposer() == null) {
            throw new ServiceUnavailableException();
        }
        final PacExposer pacExposer = session.getPacExposer();
        final String baseUri = pacExposer.getServiceUri(SERVICE_NAME);
        if (baseUri == null) {
            throw new ServiceUnavailableException();
        }
        // The interface is built anew on every call, because the base URI comes from each
        // account's mobile context.
        final MailAccountInfoRestInterface restInterface = new RetrofitServiceBuilder(context, baseUri)
                .setOkHttpClient(okHttpClient)
                .build(MailAccountInfoRestInterface.class);

        final Response<MailAccountInfo> response = new RetrofitRequestFlow<MailAccountInfo>(session, session.getAccessTokenProvider()) {
            @Override
            public Call<MailAccountInfo> request(String accessTokenComplete) {
                // The Url parameter receives the full service URI, so the GET goes to that URI
                // itself. The token string from the flow becomes the Authorization header.
                return restInterface.getMailAccountInfo(baseUri, accessTokenComplete);
            }

            @Override
            public boolean isRequestReady() {
                return true;
            }

            @Override
            public String getOAuthScope() {
                // The scope is resolved again on each call from the service's token hint; a null
                // hint is passed through to resolveScope.
                return sessionController.resolveScope(accountUuid, pacExposer.getServiceAtHint(SERVICE_NAME));
            }
        }.execute();

        // A successful reply without a body also fails. For example, a 404 gives "Mail account
        // info request failed: 404", and a null response gives "... no answer".
        if (response == null || !response.isSuccessful() || response.body() == null) {
            throw new RequestException("Mail account info request failed: " + (response == null ? "no answer" : response.code()));
        }
        return response.body();
    }

    public interface MailAccountInfoRestInterface {

        @GET
        Call<MailAccountInfo> getMailAccountInfo(@Url String uri, @Header("Authorization") String accessTokenComplete);
    }

    /**
     * The addresses an account can log in with.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class MailAccountInfo {

        @JsonProperty("email")
        private String primaryAddress;

        /**
         * The initial empty list stays when the key is missing. An explicit JSON null replaces it,
         * and getAliases then returns a new empty list.
         */
        @JsonProperty("aliases")
        private List<String> aliases = new ArrayList<>();

        public String getPrimaryAddress() {
            return primaryAddress;
        }

        public List<String> getAliases() {
            return aliases != null ? aliases : new ArrayList<>();
        }
    }
}
