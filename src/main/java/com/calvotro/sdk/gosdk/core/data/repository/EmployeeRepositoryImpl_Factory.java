/*
 * Creates EmployeeRepositoryImpl objects from a CacheStorage, an EmployeeCloudStore and an
 * EmployeeMerchantDbStore, then assigns the base-class PreferenceUtil and Context through
 * BaseRepositoryImpl_MembersInjector. MerchantRepositoryImpl_Factory also takes the
 * EmployeeMerchantDbStore type; whether the two repositories share one store depends on the
 * provider each is given. Every get call reads all five providers once and returns a new
 * repository.
 */
package com.calvotro.sdk.gosdk.core.data.repository;

import android.content.Context;

import com.calvotro.sdk.gosdk.core.data.CacheStorage;
import com.calvotro.sdk.gosdk.core.data.repository.cloud.EmployeeCloudStore;
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.EmployeeMerchantDbStore;
import com.calvotro.sdk.gosdk.core.data.utils.PreferenceUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EmployeeRepositoryImpl_Factory implements Factory<EmployeeRepositoryImpl> {
  private final Provider<CacheStorage> cacheStorageProvider;

  private final Provider<EmployeeCloudStore> cloudStoreProvider;

  /**
   * Typed as the combined employee and merchant store rather than an employee-only one, so a
   * change to that store's interface affects this repository and the merchant repository alike.
   */
  private final Provider<EmployeeMerchantDbStore> dbStoreProvider;

  private final Provider<PreferenceUtil> preferenceUtilProvider;

  private final Provider<Context> contextProvider;

  public EmployeeRepositoryImpl_Factory(Provider<CacheStorage> cacheStorageProvider,
      Provider<EmployeeCloudStore> cloudStoreProvider,
      Provider<EmployeeMerchantDbStore> dbStoreProvider,
      Provider<PreferenceUtil> preferenceUtilProvider, Provider<Context> contextProvider) {
    this.cacheStorageProvider = cacheStorageProvider;
    this.cloudStoreProvider = cloudStoreProvider;
    this.dbStoreProvider = dbStoreProvider;
    this.preferenceUtilProvider = preferenceUtilProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public EmployeeRepositoryImpl get() {
    // The field setters below need the finished instance, so they run after the constructor. Code
    // in the constructor cannot rely on these two fields from this path.
    EmployeeRepositoryImpl instance = newInstance(cacheStorageProvider.get(), cloudStoreProvider.get(), dbStoreProvider.get());
    BaseRepositoryImpl_MembersInjector.injectPreferenceUtil(instance, preferenceUtilProvider.get());
    BaseRepositoryImpl_MembersInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static EmployeeRepositoryImpl_Factory create(
      Provider<CacheStorage> cacheStorageProvider,
      Provider<EmployeeCloudStore> cloudStoreProvider,
      Provider<EmployeeMerchantDbStore> dbStoreProvider,
      Provider<PreferenceUtil> preferenceUtilProvider, Provider<Context> contextProvider) {
    return new EmployeeRepositoryImpl_Factory(cacheStorageProvider, cloudStoreProvider, dbStoreProvider, preferenceUtilProvider, contextProvider);
  }

  public static EmployeeRepositoryImpl newInstance(CacheStorage cacheStorage,
      EmployeeCloudStore cloudStore, EmployeeMerchantDbStore dbStore) {
    return new EmployeeRepositoryImpl(cacheStorage, cloudStore, dbStore);
  }
}
