/*
 * Makes GetZipCodeDenyList objects available to Dagger by keeping providers for the employee and
 * transaction repositories and turning them into constructor arguments on demand.
 */
package com.calvotro.sdk.gosdk.payment.domain.usecase.transactions;

import com.calvotro.sdk.gosdk.core.domain.repository.EmployeeRepository;
import com.calvotro.sdk.gosdk.payment.domain.repository.TransactionRepository;

import dagger.internal.Factory;

public final class GetZipCodeDenyList_Factory implements Factory<GetZipCodeDenyList> {
  private final javax.inject.Provider<EmployeeRepository> employeeRepositoryProvider;

  private final javax.inject.Provider<TransactionRepository> transactionRepositoryProvider;

  public GetZipCodeDenyList_Factory(
      javax.inject.Provider<EmployeeRepository> employeeRepositoryProvider,
      javax.inject.Provider<TransactionRepository> transactionRepositoryProvider) {
    this.employeeRepositoryProvider = employeeRepositoryProvider;
    this.transactionRepositoryProvider = transactionRepositoryProvider;
  }

  /**
   * Pulls the employee repository first and the transaction repository second, matching the
   * parameter order of newInstance, then returns a freshly constructed GetZipCodeDenyList.
   */
  @Override
  public GetZipCodeDenyList get() {
    return newInstance(employeeRepositoryProvider.get(), transactionRepositoryProvider.get());
  }

  public static GetZipCodeDenyList_Factory create(
      javax.inject.Provider<EmployeeRepository> employeeRepositoryProvider,
      javax.inject.Provider<TransactionRepository> transactionRepositoryProvider) {
    return new GetZipCodeDenyList_Factory(employeeRepositoryProvider, transactionRepositoryProvider);
  }

  /**
   * Shared by get and by callers that already own both repositories; the arguments go to the
   * GetZipCodeDenyList constructor with the employee repository before the transaction repository.
   */
  public static GetZipCodeDenyList newInstance(EmployeeRepository employeeRepository,
      TransactionRepository transactionRepository) {
    return new GetZipCodeDenyList(employeeRepository, transactionRepository);
  }
}
