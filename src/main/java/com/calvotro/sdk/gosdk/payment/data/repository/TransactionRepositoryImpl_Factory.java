/*
 * Builds a TransactionRepositoryImpl from four constructor dependencies: cache storage,
 * transaction cloud store, transaction database store and queue database store. It then sets
 * PreferenceUtil and Context through BaseRepositoryImpl_MembersInjector. Each get() call resolves
 * all six Providers and returns a new repository, and the factory keeps no instance. create and
 * the public constructor both produce the factory. newInstance lets a caller run only the
 * construction step with values it already holds.
 */
package com.calvotro.sdk.gosdk.payment.data.repository;

import android.content.Context;

import com.calvotro.sdk.gosdk.core.data.CacheStorage;
import com.calvotro.sdk.gosdk.core.data.repository.BaseRepositoryImpl_MembersInjector;
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.QueueDbStore;
import com.calvotro.sdk.gosdk.core.data.utils.PreferenceUtil;
import com.calvotro.sdk.gosdk.payment.data.repository.cloud.TransactionCloudStore;
import com.calvotro.sdk.gosdk.payment.data.repository.db.TransactionDbStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransactionRepositoryImpl_Factory implements Factory<TransactionRepositoryImpl> {
  private final Provider<CacheStorage> cacheStorageProvider;

  private final Provider<TransactionCloudStore> cloudStoreProvider;

  private final Provider<TransactionDbStore> dbStoreProvider;

  private final Provider<QueueDbStore> queueDbStoreProvider;

  private final Provider<PreferenceUtil> preferenceUtilProvider;

  private final Provider<Context> contextProvider;

  public TransactionRepositoryImpl_Factory(Provider<CacheStorage> cacheStorageProvider,
      Provider<TransactionCloudStore> cloudStoreProvider,
      Provider<TransactionDbStore> dbStoreProvider,
      Provider<QueueDbStore> queueDbStoreProvider,
      Provider<PreferenceUtil> preferenceUtilProvider,
      Provider<Context> contextProvider) {
    this.cacheStorageProvider = cacheStorageProvider;
    this.cloudStoreProvider = cloudStoreProvider;
    this.dbStoreProvider = dbStoreProvider;
    this.queueDbStoreProvider = queueDbStoreProvider;
    this.preferenceUtilProvider = preferenceUtilProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public final TransactionRepositoryImpl get() {
    // The Provider calls happen in argument order. If one throws, the later Providers are not
    // queried and no repository is returned.
    TransactionRepositoryImpl instance =
        newInstance(
            cacheStorageProvider.get(),
            cloudStoreProvider.get(),
            dbStoreProvider.get(),
            queueDbStoreProvider.get());
    // The base members are applied only after the constructor returns, so anything the constructor
    // does cannot yet see the values set here.
    BaseRepositoryImpl_MembersInjector.injectPreferenceUtil(instance, preferenceUtilProvider.get());
    BaseRepositoryImpl_MembersInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static TransactionRepositoryImpl_Factory create(
      Provider<CacheStorage> cacheStorageProvider,
      Provider<TransactionCloudStore> cloudStoreProvider,
      Provider<TransactionDbStore> dbStoreProvider,
      Provider<QueueDbStore> queueDbStoreProvider,
      Provider<PreferenceUtil> preferenceUtilProvider,
      Provider<Context> contextProvider) {
    return new TransactionRepositoryImpl_Factory(
        cacheStorageProvider,
        cloudStoreProvider,
        dbStoreProvider,
        queueDbStoreProvider,
        preferenceUtilProvider,
        contextProvider);
  }

  public static TransactionRepositoryImpl newInstance(
      CacheStorage cacheStorage,
      TransactionCloudStore cloudStore,
      TransactionDbStore dbStore,
      QueueDbStore queueDbStore) {
    // Only constructs the object; PreferenceUtil and Context are not set on this path, unlike in
    // get().
    return new TransactionRepositoryImpl(cacheStorage, cloudStore, dbStore, queueDbStore);
  }
}
