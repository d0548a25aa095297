/*
 * Fetches the user data for one account over Retrofit, running the request through a
 * RetrofitRequestFlow that supplies the access token and OAuth scope. getUserData looks up the
 * account's login session and then obtains a Retrofit interface for that account. The interface is
 * built on first use from the session's base URI and then reused from a per-account map. If no
 * interface exists and none can be built, the call fails with ServiceUnavailableException before
 * any request is made.
 */
package com.meltarix.portal.android.onlinestorage.application.account.mobsi;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.requestflow.RetrofitRequestFlow;
import com.meltarix.portal.android.lib.retrofit.RetrofitServiceBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveLoginSession;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ServiceUnavailableException;
import com.meltarix.portal.android.onlinestorage.network.SessionController;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;

public class MobsiNetworkExecutor {

    private final OkHttpClient okHttpClient;
    private final Context context;
    private final SessionController sessionController;

    /**
     * Maps an account UUID to its Retrofit interface. An entry is added only after a successful
     * build and is kept for the executor's lifetime, so the base URI is read once per account.
     */
    private final Map<String, MobsiRestInterface> accountToInterfaceMap = new HashMap<>();

    public MobsiNetworkExecutor(OkHttpClient okHttpClient,
                                Context context,
                                SessionController sessionController) {
        this.context = context;
        this.okHttpClient = okHttpClient;
        this.sessionController = sessionController;
    }

    /**
     * Returns the raw Retrofit response. Token handling and the request itself are delegated to
     * the flow's execute().
     */
    public Response<UserDataResponse> getUserData(@NonNull final String accountUuid)
            throws RequestException, ServiceUnavailableException {

        final SmartDriveLoginSession session = sessionController.getLoginSession(accountUuid);
        final MobsiRestInterface mobsiInterface = getMobsiRestInterface(session, accountUuid);
        // The flow passes the full access token into request().
        return new RetrofitRequestFlow<UserDataResponse>(session, session.getAccessTokenProvider()) {
            @Override
            public Call<UserDataResponse> request(String accessTokenComplete) {
                return mobsiInterface.getUserData(accessTokenComplete);
            }

            @Override
            public String getOAuthScope() {
               // The scope comes from the session controller, which combines the account with the
               // hint exposed by this session.
               return sessionController.resolveScope(accountUuid,
                        session.getPacExposer().getMobsiAtHint());
            }

            @Override
            public boolean isRequestReady() {
                // There is no precondition for this request, so the flow may always send it.
                return true;
            }
        }.execute();
    }

    private MobsiRestInterface getMobsiRestInterface(@Nullable SmartDriveLoginSession smartDriveLoginSession,
                                                     @NonNull String accountUuid)
            throws ServiceUnavailableException {
        // A cached interface is returned without checking the session again.
        MobsiRestInterface mri = accountToInterfaceMap.get(accountUuid);

        // A new interface is built only when nothing is cached, the session is present and it
        // reports an available mobile context. For example, if account "A" has a session without a
        // mobile context, the first call throws; a later call, once the context is available,
        // builds the interface and caches it.
        if (mri == null && smartDriveLoginSession != null && smartDriveLoginSession.isMobileContextAvailable()) {
            mri = new RetrofitServiceBuilder(context, smartDriveLoginSession.getPacExposer().getMobsiBaseUri())
                    .setOkHttpClient(okHttpClient)
                    .build(MobsiRestInterface.class);
            accountToInterfaceMap.put(accountUuid, mri);
        }

        // This covers both a null session and a session without a mobile context when nothing is
        // cached.
        if (mri == null) {
            throw new ServiceUnavailableException();
        }

        return mri;
    }

}
