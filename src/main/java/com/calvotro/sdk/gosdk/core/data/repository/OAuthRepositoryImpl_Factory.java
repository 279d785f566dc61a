/*
 * Produces OAuthRepositoryImpl objects. The constructor gets a CacheStorage and an
 * OAuthCloudStore, and the base-class PreferenceUtil and Context are then written through
 * BaseRepositoryImpl_MembersInjector. Unlike the core, employee and merchant factories, no
 * database store is involved, so only four providers are held. Each get call reads every provider
 * once and returns a new repository.
 */
package com.calvotro.sdk.gosdk.core.data.repository;

import android.content.Context;

import com.calvotro.sdk.gosdk.core.data.CacheStorage;
import com.calvotro.sdk.gosdk.core.data.repository.cloud.OAuthCloudStore;
import com.calvotro.sdk.gosdk.core.data.utils.PreferenceUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OAuthRepositoryImpl_Factory implements Factory<OAuthRepositoryImpl> {
  private final Provider<CacheStorage> cacheStorageProvider;

  private final Provider<OAuthCloudStore> cloudStoreProvider;

  private final Provider<PreferenceUtil> preferenceUtilProvider;

  private final Provider<Context> contextProvider;

  public OAuthRepositoryImpl_Factory(Provider<CacheStorage> cacheStorageProvider,
      Provider<OAuthCloudStore> cloudStoreProvider,
      Provider<PreferenceUtil> preferenceUtilProvider, Provider<Context> contextProvider) {
    this.cacheStorageProvider = cacheStorageProvider;
    this.cloudStoreProvider = cloudStoreProvider;
    this.preferenceUtilProvider = preferenceUtilProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public OAuthRepositoryImpl get() {
    // The two setter calls must follow construction because they take the instance. The
    // constructor therefore cannot see preferences or context injected by this path.
    OAuthRepositoryImpl instance = newInstance(cacheStorageProvider.get(), cloudStoreProvider.get());
    BaseRepositoryImpl_MembersInjector.injectPreferenceUtil(instance, preferenceUtilProvider.get());
    BaseRepositoryImpl_MembersInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static OAuthRepositoryImpl_Factory create(Provider<CacheStorage> cacheStorageProvider,
      Provider<OAuthCloudStore> cloudStoreProvider,
      Provider<PreferenceUtil> preferenceUtilProvider, Provider<Context> contextProvider) {
    return new OAuthRepositoryImpl_Factory(cacheStorageProvider, cloudStoreProvider, preferenceUtilProvider, contextProvider);
  }

  /**
   * Builds the repository without the base fields, which stay unassigned until a setter runs.
   */
  public static OAuthRepositoryImpl newInstance(CacheStorage cacheStorage,
      OAuthCloudStore cloudStore) {
    return new OAuthRepositoryImpl(cacheStorage, cloudStore);
  }
}
