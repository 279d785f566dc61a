/*
 * Builds a CloverCardReaderRepositoryImpl in two phases. The constructor receives the cache
 * storage and the card reader cloud store, and the PreferenceUtil and Context are set afterwards
 * through BaseRepositoryImpl_MembersInjector. Each get() call asks every Provider for a value and
 * returns a new repository; nothing is cached in this class. newInstance covers only the
 * constructor phase, so a caller who uses it directly must inject the two base members itself.
 */
package com.calvotro.sdk.gosdk.payment.data.repository;

import android.content.Context;

import com.calvotro.sdk.gosdk.core.data.CacheStorage;
import com.calvotro.sdk.gosdk.core.data.repository.BaseRepositoryImpl_MembersInjector;
import com.calvotro.sdk.gosdk.core.data.utils.PreferenceUtil;
import com.calvotro.sdk.gosdk.payment.data.repository.cloud.CardReaderCloudStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CloverCardReaderRepositoryImpl_Factory implements Factory<CloverCardReaderRepositoryImpl> {
  private final Provider<CacheStorage> cacheStorageProvider;

  private final Provider<CardReaderCloudStore> cardReaderCloudStoreProvider;

  private final Provider<PreferenceUtil> preferenceUtilProvider;

  private final Provider<Context> contextProvider;

  public CloverCardReaderRepositoryImpl_Factory(
      Provider<CacheStorage> cacheStorageProvider,
      Provider<CardReaderCloudStore> cardReaderCloudStoreProvider,
      Provider<PreferenceUtil> preferenceUtilProvider,
      Provider<Context> contextProvider) {
    this.cacheStorageProvider = cacheStorageProvider;
    this.cardReaderCloudStoreProvider = cardReaderCloudStoreProvider;
    this.preferenceUtilProvider = preferenceUtilProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public final CloverCardReaderRepositoryImpl get() {
    // The constructor arguments are drawn first, and the two injector calls below run only after
    // the object exists. Code in the constructor therefore cannot rely on preferenceUtil or
    // context being set by this method.
    CloverCardReaderRepositoryImpl instance = newInstance(cacheStorageProvider.get(), cardReaderCloudStoreProvider.get());
    // These setters come from BaseRepositoryImpl_MembersInjector, the same pair that every other
    // repository factory in this package uses.
    BaseRepositoryImpl_MembersInjector.injectPreferenceUtil(instance, preferenceUtilProvider.get());
    BaseRepositoryImpl_MembersInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static CloverCardReaderRepositoryImpl_Factory create(
      Provider<CacheStorage> cacheStorageProvider,
      Provider<CardReaderCloudStore> cardReaderCloudStoreProvider,
      Provider<PreferenceUtil> preferenceUtilProvider,
      Provider<Context> contextProvider) {
    // create only stores the four Providers; no dependency is resolved until get() is called.
    return new CloverCardReaderRepositoryImpl_Factory(cacheStorageProvider, cardReaderCloudStoreProvider, preferenceUtilProvider, contextProvider);
  }

  public static CloverCardReaderRepositoryImpl newInstance(CacheStorage cacheStorage,
      CardReaderCloudStore cardReaderCloudStore) {
    return new CloverCardReaderRepositoryImpl(cacheStorage, cardReaderCloudStore);
  }
}
