/*
 * Produces the SyncHistoryDao binding from the main database. get resolves the database, and
 * syncHistoryDao asks the stored DaoModule to create the DAO.
 */
package com.calvotro.sdk.gosdk.core.data.di.modules;

import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.CloverGOSdkDatabase;
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao.SyncHistoryDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaoModule_SyncHistoryDaoFactory implements Factory<SyncHistoryDao> {
  private final DaoModule module;

  private final Provider<CloverGOSdkDatabase> dbProvider;

  public DaoModule_SyncHistoryDaoFactory(DaoModule module,
      Provider<CloverGOSdkDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  /**
   * The database is resolved again on every call, so repeated calls each go back through the
   * module.
   */
  @Override
  public SyncHistoryDao get() {
    return syncHistoryDao(module, dbProvider.get());
  }

  public static DaoModule_SyncHistoryDaoFactory create(DaoModule module,
      Provider<CloverGOSdkDatabase> dbProvider) {
    return new DaoModule_SyncHistoryDaoFactory(module, dbProvider);
  }

  /**
   * Static so it can run without a factory instance. checkNotNullFromProvides turns a null return
   * from DaoModule.syncHistoryDao into a NullPointerException.
   */
  public static SyncHistoryDao syncHistoryDao(DaoModule instance, CloverGOSdkDatabase db) {
    return Preconditions.checkNotNullFromProvides(instance.syncHistoryDao(db));
  }
}
