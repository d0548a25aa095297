/*
 * Builds a PlayStoreDataFetcher on each get() by asking the wrapped provider for a
 * BillingClientProvider and handing it to the constructor. Together with
 * BillingClientProvider_Factory, this forms the chain Context to BillingClientProvider to
 * PlayStoreDataFetcher.
 */
package com.meltarix.portal.android.inapppurchase.billing;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlayStoreDataFetcher_Factory implements Factory<PlayStoreDataFetcher> {
    private final Provider<BillingClientProvider> billingClientProvider;

    public PlayStoreDataFetcher_Factory(Provider<BillingClientProvider> billingClientProvider) {
        this.billingClientProvider = billingClientProvider;
    }

    @Override
    public PlayStoreDataFetcher get() {
        return new PlayStoreDataFetcher(billingClientProvider.get());
    }

    /**
     * create() stores the provider without calling it, so a BillingClientProvider is first
     * requested only when get() runs.
     */
    public static PlayStoreDataFetcher_Factory create(
            Provider<BillingClientProvider> billingClientProvider) {
        return new PlayStoreDataFetcher_Factory(billingClientProvider);
    }
}
