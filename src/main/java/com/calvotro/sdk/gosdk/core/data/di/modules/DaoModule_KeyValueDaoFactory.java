/*
 * Produces the KeyValueDao binding. get fetches the database from dbProvider, then keyValueDao
 * delegates to the module and rejects a null result.
 */
package com.calvotro.sdk.gosdk.core.data.di.modules;

import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.CloverGOSdkDatabase;
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao.KeyValueDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaoModule_KeyValueDaoFactory implements Factory<KeyValueDao> {
  private final DaoModule module;

  private final Provider<CloverGOSdkDatabase> dbProvider;

  public DaoModule_KeyValueDaoFactory(DaoModule module, Provider<CloverGOSdkDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  /**
   * The module instance stays fixed, while the database is fetched from the provider on every
   * call.
   */
  @Override
  public KeyValueDao get() {
    return keyValueDao(module, dbProvider.get());
  }

  public static DaoModule_KeyValueDaoFactory create(DaoModule module,
      Provider<CloverGOSdkDatabase> dbProvider) {
    return new DaoModule_KeyValueDaoFactory(module, dbProvider);
  }

  /**
   * A null return from DaoModule.keyValueDao becomes a NullPointerException here rather than an
   * injected null. The module instance must be non-null or the call itself fails.
   */
  public static KeyValueDao keyValueDao(DaoModule instance, CloverGOSdkDatabase db) {
    return Preconditions.checkNotNullFromProvides(instance.keyValueDao(db));
  }
}
