/*
 * Builds CoreRepositoryImpl objects. The constructor takes a CacheStorage, a CoreCloudStore and a
 * CoreDbStore, and BaseRepositoryImpl_MembersInjector assigns the PreferenceUtil and Context
 * fields from BaseRepositoryImpl afterwards. The five providers are kept from construction and
 * each is read once per get call, so every call yields a separate repository wired with whatever
 * those providers currently return.
 */
package com.calvotro.sdk.gosdk.core.data.repository;

import android.content.Context;

import com.calvotro.sdk.gosdk.core.data.CacheStorage;
import com.calvotro.sdk.gosdk.core.data.repository.cloud.CoreCloudStore;
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.CoreDbStore;
import com.calvotro.sdk.gosdk.core.data.utils.PreferenceUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CoreRepositoryImpl_Factory implements Factory<CoreRepositoryImpl> {
  private final Provider<CacheStorage> cacheStorageProvider;

  private final Provider<CoreCloudStore> cloudStoreProvider;

  private final Provider<CoreDbStore> dbStoreProvider;

  private final Provider<PreferenceUtil> preferenceUtilProvider;

  private final Provider<Context> contextProvider;

  public CoreRepositoryImpl_Factory(Provider<CacheStorage> cacheStorageProvider,
      Provider<CoreCloudStore> cloudStoreProvider, Provider<CoreDbStore> dbStoreProvider,
      Provider<PreferenceUtil> preferenceUtilProvider, Provider<Context> contextProvider) {
    this.cacheStorageProvider = cacheStorageProvider;
    this.cloudStoreProvider = cloudStoreProvider;
    this.dbStoreProvider = dbStoreProvider;
    this.preferenceUtilProvider = preferenceUtilProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public CoreRepositoryImpl get() {
    // Providers are read in the order cache, cloud store, database store, then preferences and
    // context. The last two are fetched only after the constructor returns.
    CoreRepositoryImpl instance = newInstance(cacheStorageProvider.get(), cloudStoreProvider.get(), dbStoreProvider.get());
    BaseRepositoryImpl_MembersInjector.injectPreferenceUtil(instance, preferenceUtilProvider.get());
    BaseRepositoryImpl_MembersInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static CoreRepositoryImpl_Factory create(Provider<CacheStorage> cacheStorageProvider,
      Provider<CoreCloudStore> cloudStoreProvider, Provider<CoreDbStore> dbStoreProvider,
      Provider<PreferenceUtil> preferenceUtilProvider, Provider<Context> contextProvider) {
    return new CoreRepositoryImpl_Factory(cacheStorageProvider, cloudStoreProvider, dbStoreProvider, preferenceUtilProvider, contextProvider);
  }

  /**
   * Returns a repository whose inherited fields are still unset. Full wiring needs get or a
   * matching members injector call.
   */
  public static CoreRepositoryImpl newInstance(CacheStorage cacheStorage,
      CoreCloudStore cloudStore, CoreDbStore dbStore) {
    return new CoreRepositoryImpl(cacheStorage, cloudStore, dbStore);
  }
}
