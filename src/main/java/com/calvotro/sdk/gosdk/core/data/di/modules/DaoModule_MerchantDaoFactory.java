/*
 * Wraps DaoModule.merchantDao as an injectable Factory. The module instance is fixed at
 * construction, while the database is pulled from its provider on each get.
 */
package com.calvotro.sdk.gosdk.core.data.di.modules;

import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.CloverGOSdkDatabase;
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao.MerchantDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaoModule_MerchantDaoFactory implements Factory<MerchantDao> {
  private final DaoModule module;

  private final Provider<CloverGOSdkDatabase> dbProvider;

  public DaoModule_MerchantDaoFactory(DaoModule module, Provider<CloverGOSdkDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  /**
   * Each call resolves the database and asks the module again; this class keeps no MerchantDao of
   * its own.
   */
  @Override
  public MerchantDao get() {
    return merchantDao(module, dbProvider.get());
  }

  public static DaoModule_MerchantDaoFactory create(DaoModule module,
      Provider<CloverGOSdkDatabase> dbProvider) {
    return new DaoModule_MerchantDaoFactory(module, dbProvider);
  }

  /**
   * checkNotNullFromProvides throws NullPointerException if the module hands back null, so
   * consumers of MerchantDao receive a non-null value.
   */
  public static MerchantDao merchantDao(DaoModule instance, CloverGOSdkDatabase db) {
    return Preconditions.checkNotNullFromProvides(instance.merchantDao(db));
  }
}
