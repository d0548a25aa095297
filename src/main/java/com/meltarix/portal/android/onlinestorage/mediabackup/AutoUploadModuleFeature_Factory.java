/*
 * Builds AutoUploadModuleFeature instances for Dagger: get() resolves an AutoUploadManager from
 * the held provider and passes it to newInstance, which calls the constructor. create() only wraps
 * the provider, so nothing is resolved before get().
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AutoUploadModuleFeature_Factory
    implements Factory<AutoUploadModuleFeature> {
  private final Provider<AutoUploadManager> autoUploadManagerProvider;

  public AutoUploadModuleFeature_Factory(
      Provider<AutoUploadManager> autoUploadManagerProvider) {
    this.autoUploadManagerProvider = autoUploadManagerProvider;
  }

  /**
   * Resolves the manager again on every call, so each get() yields a new feature object.
   */
  @Override
  public AutoUploadModuleFeature get() {
    return newInstance(autoUploadManagerProvider.get());
  }

  public static AutoUploadModuleFeature_Factory create(
      Provider<AutoUploadManager> autoUploadManagerProvider) {
    return new AutoUploadModuleFeature_Factory(autoUploadManagerProvider);
  }

  public static AutoUploadModuleFeature newInstance(AutoUploadManager autoUploadManager) {
    return new AutoUploadModuleFeature(autoUploadManager);
  }
}
