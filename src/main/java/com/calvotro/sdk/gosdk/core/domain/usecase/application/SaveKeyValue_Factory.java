/*
 * Creates SaveKeyValue use cases for Dagger from the same two repository providers as
 * GetKeyValue_Factory. Each get() reads the employee repository provider and then the core
 * repository provider once and hands both values to newInstance, so this class caches no instance.
 * create() only wraps the providers.
 */
package com.calvotro.sdk.gosdk.core.domain.usecase.application;

import com.calvotro.sdk.gosdk.core.domain.repository.CoreRepository;
import com.calvotro.sdk.gosdk.core.domain.repository.EmployeeRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SaveKeyValue_Factory implements Factory<SaveKeyValue> {
  private final Provider<EmployeeRepository> employeeRepositoryProvider;

  private final Provider<CoreRepository> coreRepositoryProvider;

  public SaveKeyValue_Factory(Provider<EmployeeRepository> employeeRepositoryProvider,
      Provider<CoreRepository> coreRepositoryProvider) {
    this.employeeRepositoryProvider = employeeRepositoryProvider;
    this.coreRepositoryProvider = coreRepositoryProvider;
  }

  @Override
  public SaveKeyValue get() {
    return newInstance(employeeRepositoryProvider.get(), coreRepositoryProvider.get());
  }

  public static SaveKeyValue_Factory create(
      Provider<EmployeeRepository> employeeRepositoryProvider,
      Provider<CoreRepository> coreRepositoryProvider) {
    return new SaveKeyValue_Factory(employeeRepositoryProvider, coreRepositoryProvider);
  }

  /**
   * Passes the repositories straight to the SaveKeyValue constructor in the order it declares;
   * callers with ready values can use this without providers.
   */
  public static SaveKeyValue newInstance(EmployeeRepository employeeRepository,
      CoreRepository coreRepository) {
    return new SaveKeyValue(employeeRepository, coreRepository);
  }
}
