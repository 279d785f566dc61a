/*
 * Wires CloseCurrentBatch into Dagger by pairing an employee repository provider with a
 * transaction repository provider and passing both results, in that order, to its constructor.
 */
package com.calvotro.sdk.gosdk.payment.domain.usecase.transactions;

import com.calvotro.sdk.gosdk.core.domain.repository.EmployeeRepository;
import com.calvotro.sdk.gosdk.payment.domain.repository.TransactionRepository;

import dagger.internal.Factory;

public final class CloseCurrentBatch_Factory implements Factory<CloseCurrentBatch> {
  private final javax.inject.Provider<EmployeeRepository> employeeRepositoryProvider;

  private final javax.inject.Provider<TransactionRepository> transactionRepositoryProvider;

  public CloseCurrentBatch_Factory(
      javax.inject.Provider<EmployeeRepository> employeeRepositoryProvider,
      javax.inject.Provider<TransactionRepository> transactionRepositoryProvider) {
    this.employeeRepositoryProvider = employeeRepositoryProvider;
    this.transactionRepositoryProvider = transactionRepositoryProvider;
  }

  /**
   * No caching happens here, so two get calls produce two distinct CloseCurrentBatch objects even
   * if the providers hand back the same repositories.
   */
  @Override
  public CloseCurrentBatch get() {
    return newInstance(employeeRepositoryProvider.get(), transactionRepositoryProvider.get());
  }

  public static CloseCurrentBatch_Factory create(
      javax.inject.Provider<EmployeeRepository> employeeRepositoryProvider,
      javax.inject.Provider<TransactionRepository> transactionRepositoryProvider) {
    return new CloseCurrentBatch_Factory(employeeRepositoryProvider, transactionRepositoryProvider);
  }

  /**
   * Takes the repositories as given and bypasses the providers, and it is the single place that
   * calls the CloseCurrentBatch constructor.
   */
  public static CloseCurrentBatch newInstance(EmployeeRepository employeeRepository,
      TransactionRepository transactionRepository) {
    return new CloseCurrentBatch(employeeRepository, transactionRepository);
  }
}
