/*
 * Builds a BillingClientProvider from a Context. get() takes a Context from the wrapped provider
 * and passes it to the constructor, producing a new BillingClientProvider on every call. create()
 * only wraps the Context provider and builds nothing until get() runs.
 */
package com.meltarix.portal.android.inapppurchase.billing;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BillingClientProvider_Factory implements Factory<BillingClientProvider> {
    private final Provider<Context> contextProvider;

    public BillingClientProvider_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public BillingClientProvider get() {
        return new BillingClientProvider(contextProvider.get());
    }

    public static BillingClientProvider_Factory create(Provider<Context> contextProvider) {
        return new BillingClientProvider_Factory(contextProvider);
    }
}
