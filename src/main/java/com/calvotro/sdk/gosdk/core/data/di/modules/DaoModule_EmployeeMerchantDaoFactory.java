/*
 * Supplies an EmployeeMerchantDao by resolving the database from its provider and asking the fixed
 * DaoModule instance to build the DAO from it.
 */
package com.calvotro.sdk.gosdk.core.data.di.modules;

import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.CloverGOSdkDatabase;
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao.EmployeeMerchantDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaoModule_EmployeeMerchantDaoFactory implements Factory<EmployeeMerchantDao> {
  private final DaoModule module;

  private final Provider<CloverGOSdkDatabase> dbProvider;

  public DaoModule_EmployeeMerchantDaoFactory(DaoModule module,
      Provider<CloverGOSdkDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  /**
   * The database is looked up anew on each call, so the DAO is built from whatever database the
   * provider returns at that moment.
   */
  @Override
  public EmployeeMerchantDao get() {
    return employeeMerchantDao(module, dbProvider.get());
  }

  public static DaoModule_EmployeeMerchantDaoFactory create(DaoModule module,
      Provider<CloverGOSdkDatabase> dbProvider) {
    return new DaoModule_EmployeeMerchantDaoFactory(module, dbProvider);
  }

  /**
   * Used by get and by callers that already hold a database. checkNotNullFromProvides throws
   * NullPointerException when the module method returns null, so a null DAO never reaches an
   * injection site.
   */
  public static EmployeeMerchantDao employeeMerchantDao(DaoModule instance,
      CloverGOSdkDatabase db) {
    return Preconditions.checkNotNullFromProvides(instance.employeeMerchantDao(db));
  }
}
