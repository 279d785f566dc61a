/*
 * Fills in the injected members of an existing IngenicoReaderRepositoryImpl. PreferenceUtil and
 * Context are set through BaseRepositoryImpl_MembersInjector, then the card reader, cloud store
 * and database store through this class's own static setters. Those setters assign the
 * repository's cardReader, cloudStore and dbStore fields directly, so the fields must be visible
 * from this package. The factory for the same repository also calls these static setters, so a
 * change to a setter affects both paths.
 */
package com.calvotro.sdk.gosdk.payment.data.repository;

import android.content.Context;

import com.calvotro.sdk.gosdk.core.data.repository.BaseRepositoryImpl_MembersInjector;
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.CardReaderDbStore;
import com.calvotro.sdk.gosdk.core.data.utils.PreferenceUtil;
import com.calvotro.sdk.gosdk.payment.data.repository.cloud.CardReaderCloudStore;
import com.obrelia.clovergo.reader.reader.CardReader;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IngenicoReaderRepositoryImpl_MembersInjector implements MembersInjector<IngenicoReaderRepositoryImpl> {
  private final Provider<PreferenceUtil> preferenceUtilProvider;

  private final Provider<Context> contextProvider;

  private final Provider<CardReader> cardReaderProvider;

  private final Provider<CardReaderCloudStore> cloudStoreProvider;

  private final Provider<CardReaderDbStore> dbStoreProvider;

  public IngenicoReaderRepositoryImpl_MembersInjector(
      Provider<PreferenceUtil> preferenceUtilProvider, Provider<Context> contextProvider,
      Provider<CardReader> cardReaderProvider, Provider<CardReaderCloudStore> cloudStoreProvider,
      Provider<CardReaderDbStore> dbStoreProvider) {
    this.preferenceUtilProvider = preferenceUtilProvider;
    this.contextProvider = contextProvider;
    this.cardReaderProvider = cardReaderProvider;
    this.cloudStoreProvider = cloudStoreProvider;
    this.dbStoreProvider = dbStoreProvider;
  }

  public static MembersInjector<IngenicoReaderRepositoryImpl> create(
      Provider<PreferenceUtil> preferenceUtilProvider, Provider<Context> contextProvider,
      Provider<CardReader> cardReaderProvider, Provider<CardReaderCloudStore> cloudStoreProvider,
      Provider<CardReaderDbStore> dbStoreProvider) {
    return new IngenicoReaderRepositoryImpl_MembersInjector(preferenceUtilProvider, contextProvider, cardReaderProvider, cloudStoreProvider, dbStoreProvider);
  }

  @Override
  public final void injectMembers(IngenicoReaderRepositoryImpl instance) {
    // The order matches the factory's get(): the base members first, then the three
    // reader-specific fields.
    BaseRepositoryImpl_MembersInjector.injectPreferenceUtil(instance, preferenceUtilProvider.get());
    BaseRepositoryImpl_MembersInjector.injectContext(instance, contextProvider.get());
    // Each Provider is queried once per call. If one throws, the fields assigned before it keep
    // their new values and the later ones are left unchanged.
    injectCardReader(instance, cardReaderProvider.get());
    injectCloudStore(instance, cloudStoreProvider.get());
    injectDbStore(instance, dbStoreProvider.get());
  }

  public static void injectCardReader(IngenicoReaderRepositoryImpl instance,
      CardReader cardReader) {
    // Writes the field directly and replaces any value it held before; the same holds for the two
    // setters below.
    instance.cardReader = cardReader;
  }

  public static void injectCloudStore(IngenicoReaderRepositoryImpl instance,
      CardReaderCloudStore cloudStore) {
    instance.cloudStore = cloudStore;
  }

  public static void injectDbStore(IngenicoReaderRepositoryImpl instance,
      CardReaderDbStore dbStore) {
    instance.dbStore = dbStore;
  }
}
