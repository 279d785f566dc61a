/*
 * Supplies a QueueDao from the separate queue database type, not the main database used by the
 * other DAO factories here. It resolves that database through queueDbProvider on each get.
 */
package com.calvotro.sdk.gosdk.core.data.di.modules;

import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.CloverGOSdkQueueDatabase;
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao.QueueDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaoModule_QueueDaoFactory implements Factory<QueueDao> {
  private final DaoModule module;

  /**
   * Typed to the queue database, because DaoModule.queueDao takes that type. Wiring the main
   * database provider here would not compile.
   */
  private final Provider<CloverGOSdkQueueDatabase> queueDbProvider;

  public DaoModule_QueueDaoFactory(DaoModule module,
      Provider<CloverGOSdkQueueDatabase> queueDbProvider) {
    this.module = module;
    this.queueDbProvider = queueDbProvider;
  }

  @Override
  public QueueDao get() {
    return queueDao(module, queueDbProvider.get());
  }

  public static DaoModule_QueueDaoFactory create(DaoModule module,
      Provider<CloverGOSdkQueueDatabase> queueDbProvider) {
    return new DaoModule_QueueDaoFactory(module, queueDbProvider);
  }

  /**
   * A null result from DaoModule.queueDao is turned into a NullPointerException instead of being
   * injected.
   */
  public static QueueDao queueDao(DaoModule instance, CloverGOSdkQueueDatabase queueDb) {
    return Preconditions.checkNotNullFromProvides(instance.queueDao(queueDb));
  }
}
