/*
 * Supplies SendReceipt objects: the factory keeps an employee repository provider and a
 * transaction repository provider, and get resolves both and forwards them to newInstance, which
 * calls the SendReceipt constructor.
 */
package com.calvotro.sdk.gosdk.payment.domain.usecase.transactions;

import com.calvotro.sdk.gosdk.core.domain.repository.EmployeeRepository;
import com.calvotro.sdk.gosdk.payment.domain.repository.TransactionRepository;

import dagger.internal.Factory;

public final class SendReceipt_Factory implements Factory<SendReceipt> {
  private final javax.inject.Provider<EmployeeRepository> employeeRepositoryProvider;

  private final javax.inject.Provider<TransactionRepository> transactionRepositoryProvider;

  public SendReceipt_Factory(
      javax.inject.Provider<EmployeeRepository> employeeRepositoryProvider,
      javax.inject.Provider<TransactionRepository> transactionRepositoryProvider) {
    this.employeeRepositoryProvider = employeeRepositoryProvider;
    this.transactionRepositoryProvider = transactionRepositoryProvider;
  }

  /**
   * A failure thrown by either provider propagates out of this call, and when the employee
   * provider throws, the transaction provider is never asked.
   */
  @Override
  public SendReceipt get() {
    return newInstance(employeeRepositoryProvider.get(), transactionRepositoryProvider.get());
  }

  public static SendReceipt_Factory create(
      javax.inject.Provider<EmployeeRepository> employeeRepositoryProvider,
      javax.inject.Provider<TransactionRepository> transactionRepositoryProvider) {
    return new SendReceipt_Factory(employeeRepositoryProvider, transactionRepositoryProvider);
  }

  /**
   * Static path that needs no factory instance or providers.
   */
  public static SendReceipt newInstance(EmployeeRepository employeeRepository,
      TransactionRepository transactionRepository) {
    return new SendReceipt(employeeRepository, transactionRepository);
  }
}
