/*
 * Produces CertificateRepositoryImpl objects in two stages. The constructor receives the
 * CacheStorage and CertificateCloudStore, and then the PreferenceUtil and Context inherited from
 * BaseRepositoryImpl are set as fields through BaseRepositoryImpl_MembersInjector. Each get call
 * resolves all four providers once and returns a new repository.
 */
package com.calvotro.sdk.gosdk.core.data.repository;

import android.content.Context;

import com.calvotro.sdk.gosdk.core.data.CacheStorage;
import com.calvotro.sdk.gosdk.core.data.repository.cloud.CertificateCloudStore;
import com.calvotro.sdk.gosdk.core.data.utils.PreferenceUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CertificateRepositoryImpl_Factory implements Factory<CertificateRepositoryImpl> {
  private final Provider<CacheStorage> cacheStorageProvider;

  private final Provider<CertificateCloudStore> certificateCloudStoreProvider;

  private final Provider<PreferenceUtil> preferenceUtilProvider;

  private final Provider<Context> contextProvider;

  public CertificateRepositoryImpl_Factory(Provider<CacheStorage> cacheStorageProvider,
      Provider<CertificateCloudStore> certificateCloudStoreProvider,
      Provider<PreferenceUtil> preferenceUtilProvider, Provider<Context> contextProvider) {
    this.cacheStorageProvider = cacheStorageProvider;
    this.certificateCloudStoreProvider = certificateCloudStoreProvider;
    this.preferenceUtilProvider = preferenceUtilProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public CertificateRepositoryImpl get() {
    // Construction must come first because the field setters need an instance. As a result, the
    // repository's constructor runs before this path has assigned preferenceUtil and context.
    CertificateRepositoryImpl instance = newInstance(cacheStorageProvider.get(), certificateCloudStoreProvider.get());
    BaseRepositoryImpl_MembersInjector.injectPreferenceUtil(instance, preferenceUtilProvider.get());
    BaseRepositoryImpl_MembersInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static CertificateRepositoryImpl_Factory create(
      Provider<CacheStorage> cacheStorageProvider,
      Provider<CertificateCloudStore> certificateCloudStoreProvider,
      Provider<PreferenceUtil> preferenceUtilProvider, Provider<Context> contextProvider) {
    return new CertificateRepositoryImpl_Factory(cacheStorageProvider, certificateCloudStoreProvider, preferenceUtilProvider, contextProvider);
  }

  /**
   * Covers only the constructor arguments. A caller that uses it alone gets a repository whose
   * base fields are not injected, and must run CertificateRepositoryImpl_MembersInjector or the
   * static setters itself.
   */
  public static CertificateRepositoryImpl newInstance(CacheStorage cacheStorage,
      CertificateCloudStore certificateCloudStore) {
    return new CertificateRepositoryImpl(cacheStorage, certificateCloudStore);
  }
}
