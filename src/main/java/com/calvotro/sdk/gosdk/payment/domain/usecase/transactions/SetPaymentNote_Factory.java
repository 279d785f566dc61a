/*
 * Builds SetPaymentNote objects for dependency injection, holding providers for the employee and
 * transaction repositories and resolving them each time an instance is requested through get.
 */
package com.calvotro.sdk.gosdk.payment.domain.usecase.transactions;

import com.calvotro.sdk.gosdk.core.domain.repository.EmployeeRepository;
import com.calvotro.sdk.gosdk.payment.domain.repository.TransactionRepository;

import dagger.internal.Factory;

/**
 * The class has only final fields, so one factory can serve many requests, and each request still
 * gets its own SetPaymentNote.
 */
public final class SetPaymentNote_Factory implements Factory<SetPaymentNote> {
  private final javax.inject.Provider<EmployeeRepository> employeeRepositoryProvider;

  private final javax.inject.Provider<TransactionRepository> transactionRepositoryProvider;

  public SetPaymentNote_Factory(
      javax.inject.Provider<EmployeeRepository> employeeRepositoryProvider,
      javax.inject.Provider<TransactionRepository> transactionRepositoryProvider) {
    this.employeeRepositoryProvider = employeeRepositoryProvider;
    this.transactionRepositoryProvider = transactionRepositoryProvider;
  }

  @Override
  public SetPaymentNote get() {
    return newInstance(employeeRepositoryProvider.get(), transactionRepositoryProvider.get());
  }

  public static SetPaymentNote_Factory create(
      javax.inject.Provider<EmployeeRepository> employeeRepositoryProvider,
      javax.inject.Provider<TransactionRepository> transactionRepositoryProvider) {
    return new SetPaymentNote_Factory(employeeRepositoryProvider, transactionRepositoryProvider);
  }

  /**
   * Called by get with freshly resolved repositories, and callable directly when the repositories
   * already exist.
   */
  public static SetPaymentNote newInstance(EmployeeRepository employeeRepository,
      TransactionRepository transactionRepository) {
    return new SetPaymentNote(employeeRepository, transactionRepository);
  }
}
