/*
 * Produces an OrderRepositoryImpl by passing cache storage, an OrderCloudStore and a QueueDbStore
 * to its constructor. It then sets PreferenceUtil and Context through
 * BaseRepositoryImpl_MembersInjector. get() resolves all five Providers on every call and returns
 * a new instance. The static newInstance exposes only the constructor step.
 */
package com.calvotro.sdk.gosdk.payment.data.repository;

import android.content.Context;

import com.calvotro.sdk.gosdk.core.data.CacheStorage;
import com.calvotro.sdk.gosdk.core.data.repository.BaseRepositoryImpl_MembersInjector;
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.QueueDbStore;
import com.calvotro.sdk.gosdk.core.data.utils.PreferenceUtil;
import com.calvotro.sdk.gosdk.payment.data.repository.cloud.OrderCloudStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderRepositoryImpl_Factory implements Factory<OrderRepositoryImpl> {
  private final Provider<CacheStorage> cacheStorageProvider;

  private final Provider<OrderCloudStore> cloudStoreProvider;

  private final Provider<QueueDbStore> queueDbStoreProvider;

  private final Provider<PreferenceUtil> preferenceUtilProvider;

  private final Provider<Context> contextProvider;

  public OrderRepositoryImpl_Factory(Provider<CacheStorage> cacheStorageProvider,
      Provider<OrderCloudStore> cloudStoreProvider,
      Provider<QueueDbStore> queueDbStoreProvider,
      Provider<PreferenceUtil> preferenceUtilProvider,
      Provider<Context> contextProvider) {
    this.cacheStorageProvider = cacheStorageProvider;
    this.cloudStoreProvider = cloudStoreProvider;
    this.queueDbStoreProvider = queueDbStoreProvider;
    this.preferenceUtilProvider = preferenceUtilProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public final OrderRepositoryImpl get() {
    // The three constructor arguments are fetched in the order cache storage, cloud store, queue
    // store, which is also the order in which their Providers are called.
    OrderRepositoryImpl instance = newInstance(cacheStorageProvider.get(), cloudStoreProvider.get(), queueDbStoreProvider.get());
    // These base members are set after construction, so OrderRepositoryImpl's constructor runs
    // before this method supplies preferenceUtil and context.
    BaseRepositoryImpl_MembersInjector.injectPreferenceUtil(instance, preferenceUtilProvider.get());
    BaseRepositoryImpl_MembersInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static OrderRepositoryImpl_Factory create(Provider<CacheStorage> cacheStorageProvider,
      Provider<OrderCloudStore> cloudStoreProvider,
      Provider<QueueDbStore> queueDbStoreProvider,
      Provider<PreferenceUtil> preferenceUtilProvider,
      Provider<Context> contextProvider) {
    // create stores the Providers without calling them; the dependencies are resolved on each
    // get().
    return new OrderRepositoryImpl_Factory(cacheStorageProvider, cloudStoreProvider, queueDbStoreProvider, preferenceUtilProvider, contextProvider);
  }

  public static OrderRepositoryImpl newInstance(CacheStorage cacheStorage,
      OrderCloudStore cloudStore, QueueDbStore queueDbStore) {
    return new OrderRepositoryImpl(cacheStorage, cloudStore, queueDbStore);
  }
}
