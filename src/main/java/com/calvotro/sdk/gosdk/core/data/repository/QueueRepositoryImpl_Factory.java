/*
 * Builds QueueRepositoryImpl in two stages: its constructor receives cache storage, a cloud store
 * and a database store, and then the inherited preference utility and Context are set through
 * BaseRepositoryImpl_MembersInjector. All five dependencies are held as providers and resolved
 * only when get() runs, so creating the factory touches none of them.
 */
package com.calvotro.sdk.gosdk.core.data.repository;

import android.content.Context;

import com.calvotro.sdk.gosdk.core.data.CacheStorage;
import com.calvotro.sdk.gosdk.core.data.repository.cloud.QueueCloudStore;
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.QueueDbStore;
import com.calvotro.sdk.gosdk.core.data.utils.PreferenceUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QueueRepositoryImpl_Factory implements Factory<QueueRepositoryImpl> {
  private final Provider<CacheStorage> cacheStorageProvider;

  private final Provider<QueueCloudStore> cloudStoreProvider;

  private final Provider<QueueDbStore> dbStoreProvider;

  private final Provider<PreferenceUtil> preferenceUtilProvider;

  private final Provider<Context> contextProvider;

  public QueueRepositoryImpl_Factory(Provider<CacheStorage> cacheStorageProvider,
      Provider<QueueCloudStore> cloudStoreProvider, Provider<QueueDbStore> dbStoreProvider,
      Provider<PreferenceUtil> preferenceUtilProvider, Provider<Context> contextProvider) {
    this.cacheStorageProvider = cacheStorageProvider;
    this.cloudStoreProvider = cloudStoreProvider;
    this.dbStoreProvider = dbStoreProvider;
    this.preferenceUtilProvider = preferenceUtilProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public QueueRepositoryImpl get() {
    // Construction has to come first because the member setters need an existing instance, and the
    // three stores are passed by position in the constructor's order.
    QueueRepositoryImpl instance = newInstance(cacheStorageProvider.get(), cloudStoreProvider.get(), dbStoreProvider.get());
    // These two fields are not constructor parameters, so without these calls they would stay
    // unset on the returned repository.
    BaseRepositoryImpl_MembersInjector.injectPreferenceUtil(instance, preferenceUtilProvider.get());
    BaseRepositoryImpl_MembersInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static QueueRepositoryImpl_Factory create(Provider<CacheStorage> cacheStorageProvider,
      Provider<QueueCloudStore> cloudStoreProvider, Provider<QueueDbStore> dbStoreProvider,
      Provider<PreferenceUtil> preferenceUtilProvider, Provider<Context> contextProvider) {
    return new QueueRepositoryImpl_Factory(cacheStorageProvider, cloudStoreProvider, dbStoreProvider, preferenceUtilProvider, contextProvider);
  }

  /**
   * Calls the constructor only, so the preference utility and Context are left for the caller to
   * set.
   */
  public static QueueRepositoryImpl newInstance(CacheStorage cacheStorage,
      QueueCloudStore cloudStore, QueueDbStore dbStore) {
    return new QueueRepositoryImpl(cacheStorage, cloudStore, dbStore);
  }
}
