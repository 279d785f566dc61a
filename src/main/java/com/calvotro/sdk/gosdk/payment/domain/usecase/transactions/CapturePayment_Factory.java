/*
 * Builds CapturePayment objects for Dagger by holding a provider for each of its two repository
 * dependencies and resolving both only when get is called. Callers obtain the factory through
 * create and then call get, while newInstance lets code that already holds the repositories build
 * the object directly.
 */
package com.calvotro.sdk.gosdk.payment.domain.usecase.transactions;

import com.calvotro.sdk.gosdk.core.domain.repository.EmployeeRepository;
import com.calvotro.sdk.gosdk.payment.domain.repository.TransactionRepository;

import dagger.internal.Factory;

public final class CapturePayment_Factory implements Factory<CapturePayment> {
  private final javax.inject.Provider<EmployeeRepository> employeeRepositoryProvider;

  private final javax.inject.Provider<TransactionRepository> transactionRepositoryProvider;

  public CapturePayment_Factory(
      javax.inject.Provider<EmployeeRepository> employeeRepositoryProvider,
      javax.inject.Provider<TransactionRepository> transactionRepositoryProvider) {
    this.employeeRepositoryProvider = employeeRepositoryProvider;
    this.transactionRepositoryProvider = transactionRepositoryProvider;
  }

  /**
   * Each call asks both providers again and constructs a new CapturePayment; the employee
   * repository is fetched before the transaction repository because Java evaluates arguments left
   * to right.
   */
  @Override
  public CapturePayment get() {
    return newInstance(employeeRepositoryProvider.get(), transactionRepositoryProvider.get());
  }

  public static CapturePayment_Factory create(
      javax.inject.Provider<EmployeeRepository> employeeRepositoryProvider,
      javax.inject.Provider<TransactionRepository> transactionRepositoryProvider) {
    return new CapturePayment_Factory(employeeRepositoryProvider, transactionRepositoryProvider);
  }

  public static CapturePayment newInstance(EmployeeRepository employeeRepository,
      TransactionRepository transactionRepository) {
    return new CapturePayment(employeeRepository, transactionRepository);
  }
}
