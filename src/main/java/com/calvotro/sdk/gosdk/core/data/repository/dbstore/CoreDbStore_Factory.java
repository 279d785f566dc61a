/*
 * Supplies CoreDbStore objects to Dagger by combining a coroutine dispatcher set with a
 * KeyValueDao and a SyncHistoryDao. The constructor and create keep the three providers without
 * asking them for anything. Dependencies are only fetched when get() runs, and get() then
 * delegates construction to newInstance.
 */
package com.calvotro.sdk.gosdk.core.data.repository.dbstore;

import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao.KeyValueDao;
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao.SyncHistoryDao;
import com.calvotro.sdk.gosdk.core.domain.utils.CoroutineDispatchers;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CoreDbStore_Factory implements Factory<CoreDbStore> {
  private final Provider<CoroutineDispatchers> dispatchersProvider;

  private final Provider<KeyValueDao> keyValueDaoProvider;

  private final Provider<SyncHistoryDao> syncHistoryDaoProvider;

  public CoreDbStore_Factory(Provider<CoroutineDispatchers> dispatchersProvider,
      Provider<KeyValueDao> keyValueDaoProvider,
      Provider<SyncHistoryDao> syncHistoryDaoProvider) {
    this.dispatchersProvider = dispatchersProvider;
    this.keyValueDaoProvider = keyValueDaoProvider;
    this.syncHistoryDaoProvider = syncHistoryDaoProvider;
  }

  @Override
  public CoreDbStore get() {
    // Each call asks all three providers for a value and builds a separate CoreDbStore, so two
    // calls give two distinct stores.
    return newInstance(dispatchersProvider.get(), keyValueDaoProvider.get(), syncHistoryDaoProvider.get());
  }

  public static CoreDbStore_Factory create(Provider<CoroutineDispatchers> dispatchersProvider,
      Provider<KeyValueDao> keyValueDaoProvider, Provider<SyncHistoryDao> syncHistoryDaoProvider) {
    return new CoreDbStore_Factory(dispatchersProvider, keyValueDaoProvider, syncHistoryDaoProvider);
  }

  public static CoreDbStore newInstance(CoroutineDispatchers dispatchers, KeyValueDao keyValueDao,
      SyncHistoryDao syncHistoryDao) {
    return new CoreDbStore(dispatchers, keyValueDao, syncHistoryDao);
  }
}
