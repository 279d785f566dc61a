/*
 * Constructs ReversePayment objects on request from two injected providers, one per repository the
 * class needs, with the lookups deferred until get.
 */
package com.calvotro.sdk.gosdk.payment.domain.usecase.transactions;

import com.calvotro.sdk.gosdk.core.domain.repository.EmployeeRepository;
import com.calvotro.sdk.gosdk.payment.domain.repository.TransactionRepository;

import dagger.internal.Factory;

public final class ReversePayment_Factory implements Factory<ReversePayment> {
  private final javax.inject.Provider<EmployeeRepository> employeeRepositoryProvider;

  private final javax.inject.Provider<TransactionRepository> transactionRepositoryProvider;

  /**
   * Only stores the providers; calling get on them here would resolve the repositories as soon as
   * the factory is created rather than per request.
   */
  public ReversePayment_Factory(
      javax.inject.Provider<EmployeeRepository> employeeRepositoryProvider,
      javax.inject.Provider<TransactionRepository> transactionRepositoryProvider) {
    this.employeeRepositoryProvider = employeeRepositoryProvider;
    this.transactionRepositoryProvider = transactionRepositoryProvider;
  }

  @Override
  public ReversePayment get() {
    return newInstance(employeeRepositoryProvider.get(), transactionRepositoryProvider.get());
  }

  /**
   * Equivalent to the public constructor, giving a static way to build the factory from the two
   * providers.
   */
  public static ReversePayment_Factory create(
      javax.inject.Provider<EmployeeRepository> employeeRepositoryProvider,
      javax.inject.Provider<TransactionRepository> transactionRepositoryProvider) {
    return new ReversePayment_Factory(employeeRepositoryProvider, transactionRepositoryProvider);
  }

  public static ReversePayment newInstance(EmployeeRepository employeeRepository,
      TransactionRepository transactionRepository) {
    return new ReversePayment(employeeRepository, transactionRepository);
  }
}
