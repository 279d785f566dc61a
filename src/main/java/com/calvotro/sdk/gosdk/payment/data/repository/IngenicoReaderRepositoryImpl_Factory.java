/*
 * Creates an IngenicoReaderRepositoryImpl whose constructor takes only the cache storage; the
 * other five dependencies are assigned after construction. The two base members go through
 * BaseRepositoryImpl_MembersInjector. The card reader, cloud store and database store go through
 * the static setters on IngenicoReaderRepositoryImpl_MembersInjector, which write the repository's
 * fields directly. Each get() builds a new repository and resolves each of the six Providers once.
 */
package com.calvotro.sdk.gosdk.payment.data.repository;

import android.content.Context;

import com.calvotro.sdk.gosdk.core.data.CacheStorage;
import com.calvotro.sdk.gosdk.core.data.repository.BaseRepositoryImpl_MembersInjector;
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.CardReaderDbStore;
import com.calvotro.sdk.gosdk.core.data.utils.PreferenceUtil;
import com.calvotro.sdk.gosdk.payment.data.repository.cloud.CardReaderCloudStore;
import com.obrelia.clovergo.reader.reader.CardReader;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IngenicoReaderRepositoryImpl_Factory implements Factory<IngenicoReaderRepositoryImpl> {
  private final Provider<CacheStorage> cacheStorageProvider;

  private final Provider<PreferenceUtil> preferenceUtilProvider;

  private final Provider<Context> contextProvider;

  private final Provider<CardReader> cardReaderProvider;

  private final Provider<CardReaderCloudStore> cloudStoreProvider;

  private final Provider<CardReaderDbStore> dbStoreProvider;

  public IngenicoReaderRepositoryImpl_Factory(Provider<CacheStorage> cacheStorageProvider,
      Provider<PreferenceUtil> preferenceUtilProvider, Provider<Context> contextProvider,
      Provider<CardReader> cardReaderProvider, Provider<CardReaderCloudStore> cloudStoreProvider,
      Provider<CardReaderDbStore> dbStoreProvider) {
    this.cacheStorageProvider = cacheStorageProvider;
    this.preferenceUtilProvider = preferenceUtilProvider;
    this.contextProvider = contextProvider;
    this.cardReaderProvider = cardReaderProvider;
    this.cloudStoreProvider = cloudStoreProvider;
    this.dbStoreProvider = dbStoreProvider;
  }

  @Override
  public final IngenicoReaderRepositoryImpl get() {
    // Until the five injection calls below finish, this method has not yet assigned cardReader,
    // cloudStore or dbStore on the new instance. Nothing should use the repository between
    // construction and return.
    IngenicoReaderRepositoryImpl instance = newInstance(cacheStorageProvider.get());
    BaseRepositoryImpl_MembersInjector.injectPreferenceUtil(instance, preferenceUtilProvider.get());
    BaseRepositoryImpl_MembersInjector.injectContext(instance, contextProvider.get());
    // The field setters are static and take the instance as an argument, so this factory can reuse
    // them without creating an IngenicoReaderRepositoryImpl_MembersInjector object.
    IngenicoReaderRepositoryImpl_MembersInjector.injectCardReader(instance, cardReaderProvider.get());
    IngenicoReaderRepositoryImpl_MembersInjector.injectCloudStore(instance, cloudStoreProvider.get());
    IngenicoReaderRepositoryImpl_MembersInjector.injectDbStore(instance, dbStoreProvider.get());
    return instance;
  }

  public static IngenicoReaderRepositoryImpl_Factory create(
      Provider<CacheStorage> cacheStorageProvider,
      Provider<PreferenceUtil> preferenceUtilProvider, Provider<Context> contextProvider,
      Provider<CardReader> cardReaderProvider, Provider<CardReaderCloudStore> cloudStoreProvider,
      Provider<CardReaderDbStore> dbStoreProvider) {
    return new IngenicoReaderRepositoryImpl_Factory(cacheStorageProvider, preferenceUtilProvider, contextProvider, cardReaderProvider, cloudStoreProvider, dbStoreProvider);
  }

  /**
   * newInstance only constructs the object. A caller who uses it alone gets a repository whose
   * injected members have not been assigned.
   */
  public static IngenicoReaderRepositoryImpl newInstance(CacheStorage cacheStorage) {
    return new IngenicoReaderRepositoryImpl(cacheStorage);
  }
}
