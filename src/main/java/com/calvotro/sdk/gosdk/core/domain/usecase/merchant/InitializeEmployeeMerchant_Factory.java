/*
 * Supplies InitializeEmployeeMerchant objects to Dagger from three providers: coroutine
 * dispatchers, an employee repository and a merchant repository. The constructor and create() only
 * store the providers. get() resolves all three in the order dispatchers, employee repository,
 * merchant repository, then passes them to newInstance, which calls the use case's constructor, so
 * each call yields a new object.
 */
package com.calvotro.sdk.gosdk.core.domain.usecase.merchant;

import com.calvotro.sdk.gosdk.core.domain.repository.EmployeeRepository;
import com.calvotro.sdk.gosdk.core.domain.repository.MerchantRepository;
import com.calvotro.sdk.gosdk.core.domain.utils.CoroutineDispatchers;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InitializeEmployeeMerchant_Factory implements Factory<InitializeEmployeeMerchant> {
  private final Provider<CoroutineDispatchers> dispatchersProvider;

  private final Provider<EmployeeRepository> employeeRepositoryProvider;

  private final Provider<MerchantRepository> merchantRepositoryProvider;

  /**
   * Parameter order here must match create() and the field assignments; the employee and merchant
   * repositories have different types, so a mismatch fails to compile rather than silently
   * swapping them.
   */
  public InitializeEmployeeMerchant_Factory(Provider<CoroutineDispatchers> dispatchersProvider,
      Provider<EmployeeRepository> employeeRepositoryProvider,
      Provider<MerchantRepository> merchantRepositoryProvider) {
    this.dispatchersProvider = dispatchersProvider;
    this.employeeRepositoryProvider = employeeRepositoryProvider;
    this.merchantRepositoryProvider = merchantRepositoryProvider;
  }

  @Override
  public InitializeEmployeeMerchant get() {
    // Each call asks all three providers for values; if one provider throws, the later ones are
    // not queried and no use case is built.
    return newInstance(dispatchersProvider.get(), employeeRepositoryProvider.get(), merchantRepositoryProvider.get());
  }

  public static InitializeEmployeeMerchant_Factory create(
      Provider<CoroutineDispatchers> dispatchersProvider,
      Provider<EmployeeRepository> employeeRepositoryProvider,
      Provider<MerchantRepository> merchantRepositoryProvider) {
    return new InitializeEmployeeMerchant_Factory(dispatchersProvider, employeeRepositoryProvider, merchantRepositoryProvider);
  }

  /**
   * Static constructor path shared by get(); callers holding all three dependencies can use it
   * directly without a factory.
   */
  public static InitializeEmployeeMerchant newInstance(CoroutineDispatchers dispatchers,
      EmployeeRepository employeeRepository, MerchantRepository merchantRepository) {
    return new InitializeEmployeeMerchant(dispatchers, employeeRepository, merchantRepository);
  }
}
