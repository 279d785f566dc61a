/*
 * Supplies ReaderDao by resolving the main database and passing it, together with the stored
 * DaoModule, to the module's readerDao method.
 */
package com.calvotro.sdk.gosdk.core.data.di.modules;

import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.CloverGOSdkDatabase;
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao.ReaderDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaoModule_ReaderDaoFactory implements Factory<ReaderDao> {
  private final DaoModule module;

  private final Provider<CloverGOSdkDatabase> dbProvider;

  public DaoModule_ReaderDaoFactory(DaoModule module, Provider<CloverGOSdkDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  /**
   * No caching here: each call fetches the database and builds through the module again.
   */
  @Override
  public ReaderDao get() {
    return readerDao(module, dbProvider.get());
  }

  public static DaoModule_ReaderDaoFactory create(DaoModule module,
      Provider<CloverGOSdkDatabase> dbProvider) {
    return new DaoModule_ReaderDaoFactory(module, dbProvider);
  }

  /**
   * A null from DaoModule.readerDao raises NullPointerException through checkNotNullFromProvides.
   */
  public static ReaderDao readerDao(DaoModule instance, CloverGOSdkDatabase db) {
    return Preconditions.checkNotNullFromProvides(instance.readerDao(db));
  }
}
