/*
 * Creates EmployeeMerchantDbStore objects for Dagger from three providers: coroutine dispatchers,
 * an EmployeeMerchantDao and a MerchantDao. The providers stay unresolved until get() asks each
 * one for an instance. get() passes those values in constructor order to newInstance, which is
 * where the store's constructor is called.
 */
package com.calvotro.sdk.gosdk.core.data.repository.dbstore;

import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao.EmployeeMerchantDao;
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao.MerchantDao;
import com.calvotro.sdk.gosdk.core.domain.utils.CoroutineDispatchers;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EmployeeMerchantDbStore_Factory implements Factory<EmployeeMerchantDbStore> {
  private final Provider<CoroutineDispatchers> dispatchersProvider;

  private final Provider<EmployeeMerchantDao> employeeMerchantDaoProvider;

  private final Provider<MerchantDao> merchantDaoProvider;

  public EmployeeMerchantDbStore_Factory(Provider<CoroutineDispatchers> dispatchersProvider,
      Provider<EmployeeMerchantDao> employeeMerchantDaoProvider,
      Provider<MerchantDao> merchantDaoProvider) {
    this.dispatchersProvider = dispatchersProvider;
    this.employeeMerchantDaoProvider = employeeMerchantDaoProvider;
    this.merchantDaoProvider = merchantDaoProvider;
  }

  @Override
  public EmployeeMerchantDbStore get() {
    // Every call queries all three providers again and returns a distinct store.
    return newInstance(dispatchersProvider.get(), employeeMerchantDaoProvider.get(), merchantDaoProvider.get());
  }

  public static EmployeeMerchantDbStore_Factory create(
      Provider<CoroutineDispatchers> dispatchersProvider,
      Provider<EmployeeMerchantDao> employeeMerchantDaoProvider,
      Provider<MerchantDao> merchantDaoProvider) {
    return new EmployeeMerchantDbStore_Factory(dispatchersProvider, employeeMerchantDaoProvider, merchantDaoProvider);
  }

  /**
   * Lets a caller that already holds the dispatchers and both DAOs build the store without
   * providers, with the arguments in the same order as the store's constructor.
   */
  public static EmployeeMerchantDbStore newInstance(CoroutineDispatchers dispatchers,
      EmployeeMerchantDao employeeMerchantDao, MerchantDao merchantDao) {
    return new EmployeeMerchantDbStore(dispatchers, employeeMerchantDao, merchantDao);
  }
}
