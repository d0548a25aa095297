/*
 * Sets the three dependencies of an InAppPurchaseViewModelFactory by writing its fields directly.
 * The constructor only stores one Provider per dependency. injectMembers then calls get() on each
 * Provider and hands the result to the matching static inject method, in a fixed order: products
 * repository, configuration downloader, action listener. Each static method can also be called on
 * its own to set just one field. The fields are assigned from this class, so they must be visible
 * within the package.
 */
package com.meltarix.portal.android.inapppurchase.ui;

import com.meltarix.portal.android.inapppurchase.ProductsRepo;
import com.meltarix.portal.android.inapppurchase.cocos.IapConfigurationDownloader;
import com.meltarix.portal.android.inapppurchase.tracking.TrackIapActionListener;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InAppPurchaseViewModelFactory_MembersInjector implements MembersInjector<InAppPurchaseViewModelFactory> {
  @Override
  public void injectMembers(InAppPurchaseViewModelFactory instance) {
    // Each get() is resolved at injection time. Whether it returns a new object or a shared one
    // depends on how the Provider is bound.
    injectProductsRepo(instance, productsRepoProvider.get());
    injectIapConfigDownloader(instance, iapConfigDownloaderProvider.get());
    injectTrackIapActionListener(instance, trackIapActionListenerProvider.get());
  }

  /**
   * No dependency is created here. Only the Providers are kept until injectMembers runs.
   */
  public InAppPurchaseViewModelFactory_MembersInjector(
      Provider<ProductsRepo> productsRepoProvider,
      Provider<IapConfigurationDownloader> iapConfigDownloaderProvider,
      Provider<TrackIapActionListener> trackIapActionListenerProvider) {
    this.productsRepoProvider = productsRepoProvider;
    this.iapConfigDownloaderProvider = iapConfigDownloaderProvider;
    this.trackIapActionListenerProvider = trackIapActionListenerProvider;
  }

  public static void injectProductsRepo(InAppPurchaseViewModelFactory instance,
      ProductsRepo productsRepo) {
    // This is a plain assignment with no null check, so a null argument leaves the field null.
    instance.productsRepo = productsRepo;
  }

  public static void injectIapConfigDownloader(InAppPurchaseViewModelFactory instance,
      IapConfigurationDownloader iapConfigDownloader) {
    instance.iapConfigDownloader = iapConfigDownloader;
  }

  public static void injectTrackIapActionListener(InAppPurchaseViewModelFactory instance,
      TrackIapActionListener trackIapActionListener) {
    instance.trackIapActionListener = trackIapActionListener;
  }

  private final Provider<ProductsRepo> productsRepoProvider;

  private final Provider<IapConfigurationDownloader> iapConfigDownloaderProvider;

  private final Provider<TrackIapActionListener> trackIapActionListenerProvider;
}
