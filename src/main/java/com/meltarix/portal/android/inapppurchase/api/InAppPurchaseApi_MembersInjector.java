/*
 * Fills the two setter-injected dependencies of an InAppPurchaseApi. injectMembers takes one
 * PlayStoreDataFetcher and one ProductsDatabase from their providers and passes each to the
 * matching setter on the instance. The static helpers do the same for a single dependency when the
 * caller already holds the value.
 */
package com.meltarix.portal.android.inapppurchase.api;

import com.meltarix.portal.android.inapppurchase.billing.PlayStoreDataFetcher;
import com.meltarix.portal.android.inapppurchase.persistence.ProductsDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InAppPurchaseApi_MembersInjector implements MembersInjector<InAppPurchaseApi> {
    private final Provider<PlayStoreDataFetcher> playStoreDataFetcherProvider;
    private final Provider<ProductsDatabase> databaseProvider;

    public InAppPurchaseApi_MembersInjector(Provider<PlayStoreDataFetcher> playStoreDataFetcherProvider,
            Provider<ProductsDatabase> databaseProvider) {
        this.playStoreDataFetcherProvider = playStoreDataFetcherProvider;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public void injectMembers(InAppPurchaseApi instance) {
        // Each injectMembers call asks both providers again, so whether instances share a fetcher
        // or database depends on how those providers are scoped. The fetcher is set before the
        // database.
        injectSetPlayStoreDataFetcher$in_app_purchase_release(instance, playStoreDataFetcherProvider.get());
        injectSetDatabase$in_app_purchase_release(instance, databaseProvider.get());
    }

    public static void injectSetPlayStoreDataFetcher$in_app_purchase_release(InAppPurchaseApi instance, PlayStoreDataFetcher playStoreDataFetcher) {
        instance.setPlayStoreDataFetcher$in_app_purchase_release(playStoreDataFetcher);
    }

    public static void injectSetDatabase$in_app_purchase_release(InAppPurchaseApi instance, ProductsDatabase database) {
        instance.setDatabase$in_app_purchase_release(database);
    }
}
