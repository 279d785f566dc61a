/*
 * Supplies GetCurrentEmployeeMerchant objects to Dagger by pulling a CoroutineDispatchers and an
 * EmployeeRepository from two injected providers and handing them to the use case's constructor.
 * The providers are only stored at construction and are not asked for values until get() runs, so
 * every get() call resolves both dependencies again and builds a new instance.
 */
package com.calvotro.sdk.gosdk.core.domain.usecase.merchant;

import com.calvotro.sdk.gosdk.core.domain.repository.EmployeeRepository;
import com.calvotro.sdk.gosdk.core.domain.utils.CoroutineDispatchers;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetCurrentEmployeeMerchant_Factory implements Factory<GetCurrentEmployeeMerchant> {
  private final Provider<CoroutineDispatchers> dispatchersProvider;

  private final Provider<EmployeeRepository> employeeRepositoryProvider;

  public GetCurrentEmployeeMerchant_Factory(
      Provider<CoroutineDispatchers> dispatchersProvider,
      Provider<EmployeeRepository> employeeRepositoryProvider) {
    this.dispatchersProvider = dispatchersProvider;
    this.employeeRepositoryProvider = employeeRepositoryProvider;
  }

  @Override
  public GetCurrentEmployeeMerchant get() {
    // Arguments are evaluated left to right, so the dispatchers provider is queried before the
    // repository provider; neither result is null-checked here.
    return newInstance(dispatchersProvider.get(), employeeRepositoryProvider.get());
  }

  public static GetCurrentEmployeeMerchant_Factory create(
      Provider<CoroutineDispatchers> dispatchersProvider,
      Provider<EmployeeRepository> employeeRepositoryProvider) {
    return new GetCurrentEmployeeMerchant_Factory(dispatchersProvider, employeeRepositoryProvider);
  }

  /**
   * Skips the providers entirely, so code that already holds both dependencies can build the use
   * case without going through a factory instance.
   */
  public static GetCurrentEmployeeMerchant newInstance(CoroutineDispatchers dispatchers,
      EmployeeRepository employeeRepository) {
    return new GetCurrentEmployeeMerchant(dispatchers, employeeRepository);
  }
}
