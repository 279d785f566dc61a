/*
 * Produces GetBinServiceResponse objects by resolving an EmployeeRepository and a
 * TransactionRepository from their providers each time get is invoked and handing both to the
 * constructor.
 */
package com.calvotro.sdk.gosdk.payment.domain.usecase.transactions;

import com.calvotro.sdk.gosdk.core.domain.repository.EmployeeRepository;
import com.calvotro.sdk.gosdk.payment.domain.repository.TransactionRepository;

import dagger.internal.Factory;

public final class GetBinServiceResponse_Factory implements Factory<GetBinServiceResponse> {
  /**
   * Both provider fields are final and set once in the constructor, so a factory resolves from the
   * same two providers for its whole lifetime.
   */
  private final javax.inject.Provider<EmployeeRepository> employeeRepositoryProvider;

  private final javax.inject.Provider<TransactionRepository> transactionRepositoryProvider;

  public GetBinServiceResponse_Factory(
      javax.inject.Provider<EmployeeRepository> employeeRepositoryProvider,
      javax.inject.Provider<TransactionRepository> transactionRepositoryProvider) {
    this.employeeRepositoryProvider = employeeRepositoryProvider;
    this.transactionRepositoryProvider = transactionRepositoryProvider;
  }

  @Override
  public GetBinServiceResponse get() {
    return newInstance(employeeRepositoryProvider.get(), transactionRepositoryProvider.get());
  }

  /**
   * Wraps the two providers in a new factory without calling them, so any failure inside a
   * provider surfaces only when get runs.
   */
  public static GetBinServiceResponse_Factory create(
      javax.inject.Provider<EmployeeRepository> employeeRepositoryProvider,
      javax.inject.Provider<TransactionRepository> transactionRepositoryProvider) {
    return new GetBinServiceResponse_Factory(employeeRepositoryProvider, transactionRepositoryProvider);
  }

  public static GetBinServiceResponse newInstance(EmployeeRepository employeeRepository,
      TransactionRepository transactionRepository) {
    return new GetBinServiceResponse(employeeRepository, transactionRepository);
  }
}
