/*
 * Creates MerchantRepositoryImpl objects from a CacheStorage, a MerchantCloudStore and an
 * EmployeeMerchantDbStore, then assigns the PreferenceUtil and Context that BaseRepositoryImpl
 * declares. It mirrors EmployeeRepositoryImpl_Factory: both take the same store type, and only the
 * cloud store type tells them apart. Each get call resolves all five providers once and returns a
 * new repository.
 */
package com.calvotro.sdk.gosdk.core.data.repository;

import android.content.Context;

import com.calvotro.sdk.gosdk.core.data.CacheStorage;
import com.calvotro.sdk.gosdk.core.data.repository.cloud.MerchantCloudStore;
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.EmployeeMerchantDbStore;
import com.calvotro.sdk.gosdk.core.data.utils.PreferenceUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MerchantRepositoryImpl_Factory implements Factory<MerchantRepositoryImpl> {
  private final Provider<CacheStorage> cacheStorageProvider;

  private final Provider<MerchantCloudStore> cloudStoreProvider;

  private final Provider<EmployeeMerchantDbStore> dbStoreProvider;

  private final Provider<PreferenceUtil> preferenceUtilProvider;

  private final Provider<Context> contextProvider;

  public MerchantRepositoryImpl_Factory(Provider<CacheStorage> cacheStorageProvider,
      Provider<MerchantCloudStore> cloudStoreProvider,
      Provider<EmployeeMerchantDbStore> dbStoreProvider,
      Provider<PreferenceUtil> preferenceUtilProvider, Provider<Context> contextProvider) {
    this.cacheStorageProvider = cacheStorageProvider;
    this.cloudStoreProvider = cloudStoreProvider;
    this.dbStoreProvider = dbStoreProvider;
    this.preferenceUtilProvider = preferenceUtilProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public MerchantRepositoryImpl get() {
    // Construction comes first because the two setters write into the returned object. Until they
    // run, the inherited fields hold no values supplied by this factory.
    MerchantRepositoryImpl instance = newInstance(cacheStorageProvider.get(), cloudStoreProvider.get(), dbStoreProvider.get());
    BaseRepositoryImpl_MembersInjector.injectPreferenceUtil(instance, preferenceUtilProvider.get());
    BaseRepositoryImpl_MembersInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static MerchantRepositoryImpl_Factory create(Provider<CacheStorage> cacheStorageProvider,
      Provider<MerchantCloudStore> cloudStoreProvider,
      Provider<EmployeeMerchantDbStore> dbStoreProvider,
      Provider<PreferenceUtil> preferenceUtilProvider, Provider<Context> contextProvider) {
    return new MerchantRepositoryImpl_Factory(cacheStorageProvider, cloudStoreProvider, dbStoreProvider, preferenceUtilProvider, contextProvider);
  }

  /**
   * Returns a repository with only its constructor arguments. Callers of this method alone must
   * still inject preferenceUtil and context, for example with
   * MerchantRepositoryImpl_MembersInjector.
   */
  public static MerchantRepositoryImpl newInstance(CacheStorage cacheStorage,
      MerchantCloudStore cloudStore, EmployeeMerchantDbStore dbStore) {
    return new MerchantRepositoryImpl(cacheStorage, cloudStore, dbStore);
  }
}
