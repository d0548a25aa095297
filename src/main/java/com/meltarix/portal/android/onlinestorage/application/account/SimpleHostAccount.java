/*
 * Represents one cloud account, identified by a uuid, with its own SharedPreferences file that
 * stores the login name and brand. The two-argument constructor reopens an existing account and
 * reads these values lazily on first access, while the package-private four-argument one writes
 * them for a new account. Hashed id and first and last name come from the MobsiStore when
 * BrandCapabilities.hasMobsi() is true, otherwise from the installation id or an empty string.
 * Android account lookups go through AndroidAccountInteractor using the unified login name, and
 * delete clears the preferences, mobsi data and consent data kept for this uuid.
 */
package com.meltarix.portal.android.onlinestorage.application.account;

import android.accounts.Account;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.meltarix.portal.android.lib.authenticator.oauth2client.JsonOAuth2ClientFactoryFactory;
import com.meltarix.portal.android.lib.brand.Brand;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.Capability;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.onlinestorage.application.account.consent.TracoUserConsentStorage;
import com.meltarix.portal.android.onlinestorage.application.account.mobsi.MobsiData;
import com.meltarix.portal.android.onlinestorage.application.account.mobsi.MobsiStore;
import com.meltarix.portal.android.onlinestorage.application.authenticator.OAuthCredentialStore;
import com.meltarix.portal.android.onlinestorage.config.AppSettingsPreferences;
import com.meltarix.portal.android.onlinestorage.config.BrandCapabilities;
import com.meltarix.portal.android.onlinestorage.config.PreferencesToRxJavaConverter;
import com.meltarix.portal.android.onlinestorage.config.cocos.BucketProvider;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.monitoring.Installation;

import java.util.Collections;
import java.util.Set;

/**
 * This is the host account used to host account data used by the module integrator.
 */

public class SimpleHostAccount implements HostAccount {
    /**
     * Keys inside the per-account preferences file, written by the four-argument constructor and
     * setAccountBrand and read back lazily by getLoginName and getBrand.
     */
    private static final String PREF_USERNAME = "USERNAME";
    private static final String PREF_BRAND = "BRAND";

    private final Context context;
    private final AndroidAccountInteractor androidAccountInteractor;
    private final SharedPreferences preferences;
    private final MobsiStore mobsiStore;
    private final TracoUserConsentStorage tracoUserConsentStorage;
    /**
     * Collections.singleton returns an immutable set, so every account reports exactly one
     * capability, CLOUD, and callers cannot change it.
     */
    private final Set<Capability> capabilities = Collections.singleton(Capability.CLOUD);
    private final String uuid;
    private final Installation installation;
    /**
     * Stays null after the two-argument constructor until getLoginName first reads it from
     * preferences.
     */
    private String userName;
    /**
     * {@link Brand#UNKNOWN} is both the default and the marker that the brand has not yet been read
     * from preferences.
     */
    private int accountBrand = Brand.UNKNOWN;

    public SimpleHostAccount(final Context context,
                             final String uuid) {
        this.context = context;
        // The file name is derived from the uuid, for example "abc" opens "abc_PREFERENCES", so
        // each account's keys are isolated and delete can clear the whole file.
        preferences = context.getSharedPreferences(uuid + "_PREFERENCES", Context.MODE_PRIVATE);
        this.uuid = uuid;
        mobsiStore = new MobsiStore(context, uuid);
        tracoUserConsentStorage = new TracoUserConsentStorage(context);
        installation = new Installation(new AppSettingsPreferences(context, new PreferencesToRxJavaConverter(), new BucketProvider()));
        androidAccountInteractor = new AndroidAccountInteractor();
    }

    /**
     * Used by HostAccountManager.createAccount for a new account: it persists both values, then
     * caches them in the fields so the getters do not need to go back to preferences.
     */
    SimpleHostAccount(final Context context,
                      final String uuid,
                      final int accountBrand,
                      final String userName) {
        this(context, uuid);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_USERNAME, userName);
        // apply is called once on the shared editor, so both the username and the brand are saved
        // in the same asynchronous write.
        editor.putInt(PREF_BRAND, accountBrand).apply();
        this.userName = userName;
        this.accountBrand = accountBrand;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    /**
     * Returns the hashed account id from the mobsi store if the brand has mobsi, otherwise the installation id.
     *
     * @return {@link String}
     */
    @Override
    public String getHashedAccountId() {
        // The brand capability check, not the account itself, decides which source supplies the
        // id.
        if (BrandCapabilities.hasMobsi()) {
            return mobsiStore.getHashedAccountId();
        } else {
            return installation.getIdAs32Characters();
        }
    }

    @Override
    public int getOptOutFlag() {
        // The opt-out value is looked up in consent storage for this account's uuid, restricted to
        // the flag set supplied by TracoUserConsentStorage.Companion.getBrainFlags().
        return tracoUserConsentStorage.getFlagsOptedOutInt(new AccountId(uuid), TracoUserConsentStorage.Companion.getBrainFlags());
    }

    public MobsiData getMobsiStore() {
        // Callers must check BrandCapabilities.hasMobsi() first; in other brands this throws an
        // unchecked exception instead of returning null.
        if (!BrandCapabilities.hasMobsi()) {
            throw new RuntimeException("Mobsi not available in this brand");
        }
        return mobsiStore;
    }

    @Override
    public Set<Capability> getCapabilities() {
        return capabilities;
    }

    /**
     * Get login name.
     *
     * @return {@link String}
     */
    @Override
    public String getLoginName() {
        // A null or empty cached name triggers a read; if nothing is stored the default "" is
        // returned and the read repeats on the next call.
        if (StringUtils.isEmpty(userName)) {
            userName = preferences.getString(PREF_USERNAME, "");
        }
        return userName;
    }

    /**
     * Get first name from mobsi store.
     *
     * @return {@link String}
     */
    @Override
    public String getFirstName() {
        if (BrandCapabilities.hasMobsi()) {
            return mobsiStore.getFirstName();
        } else {
            return "";
        }
    }

    /**
     * Get last name from mobsi store.
     *
     * @return {@link String}
     */
    @Override
    public String getLastName() {
        if (BrandCapabilities.hasMobsi()) {
            return mobsiStore.getLastName();
        } else {
            return "";
        }
    }

    @Override
    @Deprecated
    public String getLoginToken() {
        return "";
    }

    @Override
    public int getBrand() {
        // Same lazy pattern. A stored Brand.UNKNOWN is re-read on every call.
        if (accountBrand == Brand.UNKNOWN) {
            accountBrand = preferences.getInt(PREF_BRAND, Brand.UNKNOWN);
        }

        return accountBrand;
    }

    @SuppressLint("ApplySharedPref")
    public void setAccountBrand(final int accountBrand) {
        // The cached field is set before the write, so getBrand returns the new value at once;
        // commit writes synchronously, unlike the apply in the constructor.
        this.accountBrand = accountBrand;
        preferences.edit().putInt(PREF_BRAND, accountBrand).commit();
    }

    @Override
    public String getRestServiceId() {
        return null;
    }

    @Override
    public String getUasHost() {
        return null;
    }

    @Override
    public Account getAndroidAccount() throws AndroidAccountInteractor.AndroidAccountRetrievalException {
        // The unified name is passed rather than the raw login name;
        // HostAccountManager.getHostAccountByAndroidAccount matches accounts by comparing the
        // trimmed name of this result.
        return androidAccountInteractor.getAndroidAccount(context, getUnifiedLoginName());
    }

    /**
     * Get android account.
     *
     * @return {@link Account}
     * @throws AndroidAccountInteractor.AndroidAccountRetrievalException in case of an error.
     */
    public Account getAndroidAccountDontCreate() throws AndroidAccountInteractor.AndroidAccountRetrievalException {
        return androidAccountInteractor.getAndroidAccountDontCreate(context, getUnifiedLoginName());
    }

    public Account getAndroidAccountConsideringWorkaround() throws AndroidAccountInteractor.AndroidAccountRetrievalException {
        return androidAccountInteractor.getAndroidAccountConsideringWorkaround(context, getUnifiedLoginName());
    }

    /**
     * Package-private; all three Android account lookups above use it so they resolve the same
     * account name for a given login.
     */
    String getUnifiedLoginName() {
        String loginName = getLoginName();
        // For Brand.WEBDE, a login name without '@' gets the fixed domain appended. Names that
        // already contain '@' are used unchanged.
        if (getBrand() == Brand.WEBDE && loginName.indexOf('@') < 0) {
            return loginName + "@web.de";
        } else {
            return loginName;
        }
    }

    /**
     * Get the mobile context endpoint.
     *
     * @return {@link String}
     */
    @Override
    public String getMobileContextEndpoint() {
        // A new factory is built on every call; the endpoint is chosen by the brand name of
        // getBrand(), so the stored brand must be set for the intended brand's endpoint to be
        // used.
        final JsonOAuth2ClientFactoryFactory factoryFactory = new JsonOAuth2ClientFactoryFactory(new OAuthCredentialStore(), context.getResources());
        return factoryFactory.oAuth2ClientFactory(Brand.getBrandName(getBrand())).contextEndpoint();
    }

    /**
     * Called when the account gets deleted. Clear preferences.
     */
    @SuppressLint("ApplySharedPref")
    public void delete() {
        // HostAccountManager.deleteAccount calls this last, in a finally after deleting the
        // refresh token and the Android account, so those steps can still read this account's
        // stored data; commit clears the file before the method returns.
        preferences.edit().clear().commit();
        // The mobsi data and the consent data for this uuid live outside the preferences file, so
        // they are cleared separately.
        mobsiStore.clean();
        tracoUserConsentStorage.clean(new AccountId(uuid));
    }
}
