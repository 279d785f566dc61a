/*
 * Creates GetKeyValue use cases for Dagger from an EmployeeRepository provider and a
 * CoreRepository provider. Every get() fetches one value from each provider, employee repository
 * first, and builds a new GetKeyValue through newInstance. create() only stores the providers
 * without reading them.
 */
package com.calvotro.sdk.gosdk.core.domain.usecase.application;

import com.calvotro.sdk.gosdk.core.domain.repository.CoreRepository;
import com.calvotro.sdk.gosdk.core.domain.repository.EmployeeRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetKeyValue_Factory implements Factory<GetKeyValue> {
  private final Provider<EmployeeRepository> employeeRepositoryProvider;

  private final Provider<CoreRepository> coreRepositoryProvider;

  public GetKeyValue_Factory(Provider<EmployeeRepository> employeeRepositoryProvider,
      Provider<CoreRepository> coreRepositoryProvider) {
    this.employeeRepositoryProvider = employeeRepositoryProvider;
    this.coreRepositoryProvider = coreRepositoryProvider;
  }

  @Override
  public GetKeyValue get() {
    return newInstance(employeeRepositoryProvider.get(), coreRepositoryProvider.get());
  }

  public static GetKeyValue_Factory create(
      Provider<EmployeeRepository> employeeRepositoryProvider,
      Provider<CoreRepository> coreRepositoryProvider) {
    return new GetKeyValue_Factory(employeeRepositoryProvider, coreRepositoryProvider);
  }

  /**
   * Argument order follows the GetKeyValue constructor, employee repository then core repository;
   * because the two have different types, a mix-up fails to compile instead of silently swapping
   * them.
   */
  public static GetKeyValue newInstance(EmployeeRepository employeeRepository,
      CoreRepository coreRepository) {
    return new GetKeyValue(employeeRepository, coreRepository);
  }
}
