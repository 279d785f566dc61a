/*
 * Creates TipAdjustPayment objects from an employee repository provider and a transaction
 * repository provider, following the same create, get and newInstance routine as the other use
 * case factories in this package.
 */
package com.calvotro.sdk.gosdk.payment.domain.usecase.transactions;

import com.calvotro.sdk.gosdk.core.domain.repository.EmployeeRepository;
import com.calvotro.sdk.gosdk.payment.domain.repository.TransactionRepository;

import dagger.internal.Factory;

public final class TipAdjustPayment_Factory implements Factory<TipAdjustPayment> {
  private final javax.inject.Provider<EmployeeRepository> employeeRepositoryProvider;

  /**
   * Stored next to the employee provider; both are assigned in the constructor and never
   * reassigned.
   */
  private final javax.inject.Provider<TransactionRepository> transactionRepositoryProvider;

  public TipAdjustPayment_Factory(
      javax.inject.Provider<EmployeeRepository> employeeRepositoryProvider,
      javax.inject.Provider<TransactionRepository> transactionRepositoryProvider) {
    this.employeeRepositoryProvider = employeeRepositoryProvider;
    this.transactionRepositoryProvider = transactionRepositoryProvider;
  }

  /**
   * Resolves the providers at call time, so a change in what they return takes effect on the next
   * TipAdjustPayment built.
   */
  @Override
  public TipAdjustPayment get() {
    return newInstance(employeeRepositoryProvider.get(), transactionRepositoryProvider.get());
  }

  public static TipAdjustPayment_Factory create(
      javax.inject.Provider<EmployeeRepository> employeeRepositoryProvider,
      javax.inject.Provider<TransactionRepository> transactionRepositoryProvider) {
    return new TipAdjustPayment_Factory(employeeRepositoryProvider, transactionRepositoryProvider);
  }

  public static TipAdjustPayment newInstance(EmployeeRepository employeeRepository,
      TransactionRepository transactionRepository) {
    return new TipAdjustPayment(employeeRepository, transactionRepository);
  }
}
