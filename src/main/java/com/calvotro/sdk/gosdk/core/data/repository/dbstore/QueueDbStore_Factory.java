/*
 * Produces QueueDbStore objects for Dagger from two providers, one for coroutine dispatchers and
 * one for a QueueDao, which stay unresolved until get() is called.
 */
package com.calvotro.sdk.gosdk.core.data.repository.dbstore;

import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao.QueueDao;
import com.calvotro.sdk.gosdk.core.domain.utils.CoroutineDispatchers;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QueueDbStore_Factory implements Factory<QueueDbStore> {
  private final Provider<CoroutineDispatchers> dispatchersProvider;

  private final Provider<QueueDao> queueDaoProvider;

  public QueueDbStore_Factory(Provider<CoroutineDispatchers> dispatchersProvider,
      Provider<QueueDao> queueDaoProvider) {
    this.dispatchersProvider = dispatchersProvider;
    this.queueDaoProvider = queueDaoProvider;
  }

  @Override
  public QueueDbStore get() {
    // Fetches the dispatchers before the DAO, and fetches both again on every call, so each call
    // returns a separate QueueDbStore.
    return newInstance(dispatchersProvider.get(), queueDaoProvider.get());
  }

  public static QueueDbStore_Factory create(Provider<CoroutineDispatchers> dispatchersProvider,
      Provider<QueueDao> queueDaoProvider) {
    return new QueueDbStore_Factory(dispatchersProvider, queueDaoProvider);
  }

  public static QueueDbStore newInstance(CoroutineDispatchers dispatchers, QueueDao queueDao) {
    return new QueueDbStore(dispatchers, queueDao);
  }
}
