/*
 * Provides VoidPayment objects to Dagger: create stores an employee repository provider and a
 * transaction repository provider in a new factory, and each get call resolves both and builds a
 * VoidPayment through newInstance.
 */
package com.calvotro.sdk.gosdk.payment.domain.usecase.transactions;

import com.calvotro.sdk.gosdk.core.domain.repository.EmployeeRepository;
import com.calvotro.sdk.gosdk.payment.domain.repository.TransactionRepository;

import dagger.internal.Factory;

public final class VoidPayment_Factory implements Factory<VoidPayment> {
  private final javax.inject.Provider<EmployeeRepository> employeeRepositoryProvider;

  private final javax.inject.Provider<TransactionRepository> transactionRepositoryProvider;

  public VoidPayment_Factory(
      javax.inject.Provider<EmployeeRepository> employeeRepositoryProvider,
      javax.inject.Provider<TransactionRepository> transactionRepositoryProvider) {
    this.employeeRepositoryProvider = employeeRepositoryProvider;
    this.transactionRepositoryProvider = transactionRepositoryProvider;
  }

  /**
   * Nothing is memoised, so a caller that wants one shared VoidPayment must keep the returned
   * instance itself.
   */
  @Override
  public VoidPayment get() {
    return newInstance(employeeRepositoryProvider.get(), transactionRepositoryProvider.get());
  }

  public static VoidPayment_Factory create(
      javax.inject.Provider<EmployeeRepository> employeeRepositoryProvider,
      javax.inject.Provider<TransactionRepository> transactionRepositoryProvider) {
    return new VoidPayment_Factory(employeeRepositoryProvider, transactionRepositoryProvider);
  }

  /**
   * Calls the VoidPayment constructor directly with the two repositories, the employee repository
   * first and the transaction repository second.
   */
  public static VoidPayment newInstance(EmployeeRepository employeeRepository,
      TransactionRepository transactionRepository) {
    return new VoidPayment(employeeRepository, transactionRepository);
  }
}
