/*
 * Dagger factory for SaveSBLastUpdatedTime, which needs an employee repository and a core
 * repository. Both providers are stored at construction and are only read when get() runs, so the
 * repositories are resolved each time an instance is built.
 */
package com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader;

import com.calvotro.sdk.gosdk.core.domain.repository.CoreRepository;
import com.calvotro.sdk.gosdk.core.domain.repository.EmployeeRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SaveSBLastUpdatedTime_Factory implements Factory<SaveSBLastUpdatedTime> {
  private final Provider<EmployeeRepository> employeeRepositoryProvider;

  private final Provider<CoreRepository> coreRepositoryProvider;

  public SaveSBLastUpdatedTime_Factory(
      Provider<EmployeeRepository> employeeRepositoryProvider,
      Provider<CoreRepository> coreRepositoryProvider) {
    this.employeeRepositoryProvider = employeeRepositoryProvider;
    this.coreRepositoryProvider = coreRepositoryProvider;
  }

  @Override
  public SaveSBLastUpdatedTime get() {
    // Argument order must match newInstance and the SaveSBLastUpdatedTime constructor: employee
    // repository first, core repository second; swapping them fails to compile because the two
    // types differ.
    return newInstance(employeeRepositoryProvider.get(), coreRepositoryProvider.get());
  }

  public static SaveSBLastUpdatedTime_Factory create(
      Provider<EmployeeRepository> employeeRepositoryProvider,
      Provider<CoreRepository> coreRepositoryProvider) {
    return new SaveSBLastUpdatedTime_Factory(employeeRepositoryProvider, coreRepositoryProvider);
  }

  public static SaveSBLastUpdatedTime newInstance(
      EmployeeRepository employeeRepository, CoreRepository coreRepository) {
    return new SaveSBLastUpdatedTime(employeeRepository, coreRepository);
  }
}
