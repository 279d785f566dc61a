/*
 * Produces ReaderCoreDataDao for injection by pairing a fixed DaoModule with a provider of the
 * main database and delegating to the module method.
 */
package com.calvotro.sdk.gosdk.core.data.di.modules;

import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.CloverGOSdkDatabase;
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao.ReaderCoreDataDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaoModule_ReaderCoreDataDaoFactory implements Factory<ReaderCoreDataDao> {
  private final DaoModule module;

  private final Provider<CloverGOSdkDatabase> dbProvider;

  public DaoModule_ReaderCoreDataDaoFactory(DaoModule module,
      Provider<CloverGOSdkDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  /**
   * The database provider is consulted on every call, and the module method runs again each time.
   */
  @Override
  public ReaderCoreDataDao get() {
    return readerCoreDataDao(module, dbProvider.get());
  }

  public static DaoModule_ReaderCoreDataDaoFactory create(DaoModule module,
      Provider<CloverGOSdkDatabase> dbProvider) {
    return new DaoModule_ReaderCoreDataDaoFactory(module, dbProvider);
  }

  /**
   * Can be called without a factory when the database is already at hand. checkNotNullFromProvides
   * makes a null DAO from the module fail at once with NullPointerException.
   */
  public static ReaderCoreDataDao readerCoreDataDao(DaoModule instance, CloverGOSdkDatabase db) {
    return Preconditions.checkNotNullFromProvides(instance.readerCoreDataDao(db));
  }
}
