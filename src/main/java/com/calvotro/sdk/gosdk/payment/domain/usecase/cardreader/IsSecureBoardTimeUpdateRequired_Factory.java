/*
 * Dagger Factory for IsSecureBoardTimeUpdateRequired that keeps two providers, one for
 * EmployeeRepository and one for CoreRepository. get pulls one value from each and hands both to
 * newInstance, which calls the two-argument constructor. create builds the factory from the same
 * two providers.
 */
package com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader;

import com.calvotro.sdk.gosdk.core.domain.repository.CoreRepository;
import com.calvotro.sdk.gosdk.core.domain.repository.EmployeeRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IsSecureBoardTimeUpdateRequired_Factory implements Factory<IsSecureBoardTimeUpdateRequired> {
  private final Provider<EmployeeRepository> employeeRepositoryProvider;

  private final Provider<CoreRepository> coreRepositoryProvider;

  public IsSecureBoardTimeUpdateRequired_Factory(Provider<EmployeeRepository> employeeRepositoryProvider, Provider<CoreRepository> coreRepositoryProvider) {
    this.employeeRepositoryProvider = employeeRepositoryProvider;
    this.coreRepositoryProvider = coreRepositoryProvider;
  }

  @Override
  public IsSecureBoardTimeUpdateRequired get() {
    // Both providers are asked on every call, employee first, and the arguments go in the same
    // order as the constructor's parameters.
    return newInstance(employeeRepositoryProvider.get(), coreRepositoryProvider.get());
  }

  public static IsSecureBoardTimeUpdateRequired_Factory create(Provider<EmployeeRepository> employeeRepositoryProvider, Provider<CoreRepository> coreRepositoryProvider) {
    return new IsSecureBoardTimeUpdateRequired_Factory(employeeRepositoryProvider, coreRepositoryProvider);
  }

  public static IsSecureBoardTimeUpdateRequired newInstance(EmployeeRepository employeeRepository, CoreRepository coreRepository) {
    return new IsSecureBoardTimeUpdateRequired(employeeRepository, coreRepository);
  }
}
