/*
 * Wires the library's objects once per graph. initialize turns each init argument into a provider
 * and chains factories, so every binding gets its dependencies from providers created before it.
 * The three inject methods then fill the worker, the public API and the view-model factory from
 * those providers. Bindings without DoubleCheck yield a new instance on each get, while constants
 * and scoped bindings are shared.
 */
package com.meltarix.portal.android.inapppurchase.injection;

import android.content.Context;

import com.meltarix.portal.android.cocos.CocosConfiguration;
import com.meltarix.portal.android.inapppurchase.ProductsRepo;
import com.meltarix.portal.android.inapppurchase.api.InAppPurchaseApi;
import com.meltarix.portal.android.inapppurchase.api.InAppPurchaseApi_MembersInjector;
import com.meltarix.portal.android.inapppurchase.billing.BillingClientProvider;
import com.meltarix.portal.android.inapppurchase.billing.BillingClientProvider_Factory;
import com.meltarix.portal.android.inapppurchase.billing.PlayStoreDataFetcher;
import com.meltarix.portal.android.inapppurchase.billing.PlayStoreDataFetcher_Factory;
import com.meltarix.portal.android.inapppurchase.cocos.CocosRequestExecutors;
import com.meltarix.portal.android.inapppurchase.cocos.ConfigValidator;
import com.meltarix.portal.android.inapppurchase.cocos.ConfigValidator_Factory;
import com.meltarix.portal.android.inapppurchase.cocos.DownloadIAPConfigWorker;
import com.meltarix.portal.android.inapppurchase.cocos.DownloadIAPConfigWorker_MembersInjector;
import com.meltarix.portal.android.inapppurchase.cocos.FreeProductsProvider;
import com.meltarix.portal.android.inapppurchase.cocos.FreeProductsProvider_Factory;
import com.meltarix.portal.android.inapppurchase.cocos.IapConfigurationDownloader;
import com.meltarix.portal.android.inapppurchase.cocos.IapConfigurationDownloader_Factory;
import com.meltarix.portal.android.inapppurchase.cocos.entities.PlayStoreDetail;
import com.meltarix.portal.android.inapppurchase.persistence.ProductsDatabase;
import com.meltarix.portal.android.inapppurchase.tracking.TrackIapActionListener;
import com.meltarix.portal.android.inapppurchase.ui.InAppPurchaseViewModelFactory;
import com.meltarix.portal.android.inapppurchase.ui.InAppPurchaseViewModelFactory_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;

import java.util.Map;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

import okhttp3.OkHttpClient;

/**
 * Object graph of the in-app-purchase library, written by hand with the checked-in factories and
 * injectors. Bindings held in DoubleCheck providers (database, billing client provider, repo) are
 * created once, on first use.
 */
public final class InAppPurchaseComponent {

    /**
     * Providers for each binding, assigned once in initialize and read by the factories and
     * injectors built there.
     */
    private Provider<Context> contextProvider;
    private Provider<Map<String, PlayStoreDetail>> freeProductsMapProvider;
    private Provider<CocosRequestExecutors> cocosRequestExecutorsProvider;
    private Provider<ProductsDatabase> productsDatabaseProvider;
    private Provider<CoroutineDispatcher> ioDispatcherProvider;
    private Provider<BillingClientProvider> billingClientProviderProvider;
    private Provider<PlayStoreDataFetcher> playStoreDataFetcherProvider;
    private Provider<FreeProductsProvider> freeProductsProvider;
    private Provider<ConfigValidator> configValidatorProvider;
    private Provider<IapConfigurationDownloader> iapConfigurationDownloaderProvider;
    private Provider<ProductsRepo> productsRepoProvider;
    private Provider<TrackIapActionListener> trackIapActionListenerProvider;
    private MembersInjector<DownloadIAPConfigWorker> downloadIAPConfigWorkerMembersInjector;
    private MembersInjector<InAppPurchaseApi> inAppPurchaseApiMembersInjector;
    private MembersInjector<InAppPurchaseViewModelFactory> inAppPurchaseViewModelFactoryMembersInjector;

    public InAppPurchaseComponent(Context context, Map<String, CocosConfiguration> cocosConfigurations,
            OkHttpClient okHttpClient, Map<String, PlayStoreDetail> freeProducts,
            TrackIapActionListener trackIapActionListener, boolean logDocuments) {
        // All wiring happens in the constructor, so the graph is complete before
        // InAppPurchaseLibInitializer publishes it.
        initialize(context, cocosConfigurations, okHttpClient, freeProducts, trackIapActionListener, logDocuments);
    }

    /**
     * Order matters: each factory keeps the provider objects passed to it, so every provider field
     * must be assigned before a factory that takes it, or that factory gets null.
     */
    private void initialize(final Context context, final Map<String, CocosConfiguration> cocosConfigurations,
            final OkHttpClient okHttpClient, final Map<String, PlayStoreDetail> freeProducts,
            final TrackIapActionListener trackIapActionListener, final boolean logDocuments) {
        // InstanceFactory always returns the same object it was given.
        this.contextProvider = InstanceFactory.create(context);
        this.freeProductsMapProvider = InstanceFactory.create(freeProducts);
        // One request executor is created eagerly and shared by every downloader.
        this.cocosRequestExecutorsProvider = InstanceFactory.create(
                new CocosRequestExecutors(cocosConfigurations, okHttpClient, logDocuments));
        // The database opens lazily on the first get, and DoubleCheck keeps that one instance for
        // the life of the graph.
        final Provider<ProductsDatabase> databaseFactory = () -> ProductsDatabase.create(context);
        this.productsDatabaseProvider = DoubleCheck.provider(databaseFactory);
        // The downloader's blocking work runs on Kotlin's IO dispatcher.
        this.ioDispatcherProvider = InstanceFactory.create(Dispatchers.getIO());
        // Scoped, so all fetchers share one billing connection and one purchases listener.
        this.billingClientProviderProvider = DoubleCheck.provider(BillingClientProvider_Factory.create(contextProvider));
        // Unscoped: each get builds a new fetcher over the shared provider.
        this.playStoreDataFetcherProvider = PlayStoreDataFetcher_Factory.create(billingClientProviderProvider);
        this.freeProductsProvider = FreeProductsProvider_Factory.create(freeProductsMapProvider);
        this.configValidatorProvider = ConfigValidator_Factory.create(freeProductsProvider);
        // Unscoped: every worker and view-model factory gets its own downloader, all sharing the
        // request executors, the database and the billing provider.
        this.iapConfigurationDownloaderProvider = IapConfigurationDownloader_Factory.create(
                cocosRequestExecutorsProvider, productsDatabaseProvider, playStoreDataFetcherProvider,
                configValidatorProvider, ioDispatcherProvider);
        // The lambda reaches the database only on its first get, through the scoped provider, and
        // DoubleCheck then keeps one repo.
        final Provider<ProductsRepo> productsRepoFactory = () -> new ProductsRepo(productsDatabaseProvider.get());
        this.productsRepoProvider = DoubleCheck.provider(productsRepoFactory);
        this.trackIapActionListenerProvider = InstanceFactory.create(trackIapActionListener);
        // Used from the worker's init, so a worker constructed after a re-init is filled from this
        // graph.
        this.downloadIAPConfigWorkerMembersInjector =
                new DownloadIAPConfigWorker_MembersInjector(iapConfigurationDownloaderProvider);
        // Fills the API's fetcher and database fields.
        this.inAppPurchaseApiMembersInjector =
                new InAppPurchaseApi_MembersInjector(playStoreDataFetcherProvider, productsDatabaseProvider);
        // Fills the view-model factory with the shared repo, a downloader and the host's tracking
        // listener.
        this.inAppPurchaseViewModelFactoryMembersInjector = new InAppPurchaseViewModelFactory_MembersInjector(
                productsRepoProvider, iapConfigurationDownloaderProvider, trackIapActionListenerProvider);
    }

    /**
     * Called by DownloadIAPConfigWorker at construction, once it has found a graph.
     */
    public void inject(DownloadIAPConfigWorker worker) {
        downloadIAPConfigWorkerMembersInjector.injectMembers(worker);
    }

    /**
     * Called from InAppPurchaseApi's init block.
     */
    public void inject(InAppPurchaseApi api) {
        inAppPurchaseApiMembersInjector.injectMembers(api);
    }

    public void inject(InAppPurchaseViewModelFactory factory) {
        inAppPurchaseViewModelFactoryMembersInjector.injectMembers(factory);
    }
}
