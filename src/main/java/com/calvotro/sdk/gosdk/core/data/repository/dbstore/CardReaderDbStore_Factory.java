/*
 * Builds CardReaderDbStore instances for Dagger from three providers: coroutine dispatchers, a
 * ReaderCoreDataDao and a ReaderDao. The constructor and create only store these providers and do
 * not resolve them. Each get() call then fetches one value from each provider and hands them to
 * newInstance, which calls the store's constructor. newInstance can also be called directly when
 * the dependencies are already at hand.
 */
package com.calvotro.sdk.gosdk.core.data.repository.dbstore;

import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao.ReaderCoreDataDao;
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao.ReaderDao;
import com.calvotro.sdk.gosdk.core.domain.utils.CoroutineDispatchers;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CardReaderDbStore_Factory implements Factory<CardReaderDbStore> {
  private final Provider<CoroutineDispatchers> dispatchersProvider;

  private final Provider<ReaderCoreDataDao> readerCoreDataDaoProvider;

  private final Provider<ReaderDao> readerDaoProvider;

  public CardReaderDbStore_Factory(Provider<CoroutineDispatchers> dispatchersProvider,
      Provider<ReaderCoreDataDao> readerCoreDataDaoProvider, Provider<ReaderDao> readerDaoProvider) {
    this.dispatchersProvider = dispatchersProvider;
    this.readerCoreDataDaoProvider = readerCoreDataDaoProvider;
    this.readerDaoProvider = readerDaoProvider;
  }

  @Override
  public CardReaderDbStore get() {
    // Resolves the providers in dispatcher, core-data DAO, reader DAO order on every call, so each
    // call builds a new store and nothing is cached here.
    return newInstance(dispatchersProvider.get(), readerCoreDataDaoProvider.get(), readerDaoProvider.get());
  }

  public static CardReaderDbStore_Factory create(
      Provider<CoroutineDispatchers> dispatchersProvider,
      Provider<ReaderCoreDataDao> readerCoreDataDaoProvider, Provider<ReaderDao> readerDaoProvider) {
    return new CardReaderDbStore_Factory(dispatchersProvider, readerCoreDataDaoProvider, readerDaoProvider);
  }

  public static CardReaderDbStore newInstance(CoroutineDispatchers dispatchers,
      ReaderCoreDataDao readerCoreDataDao, ReaderDao readerDao) {
    return new CardReaderDbStore(dispatchers, readerCoreDataDao, readerDao);
  }
}
