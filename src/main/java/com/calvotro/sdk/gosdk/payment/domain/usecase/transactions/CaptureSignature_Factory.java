/*
 * Supplies CaptureSignature objects as a Dagger Factory: the constructor only stores the two
 * repository providers, and no repository is fetched until get runs. The static create and
 * newInstance methods give two routes, one taking providers and one taking ready repositories.
 */
package com.calvotro.sdk.gosdk.payment.domain.usecase.transactions;

import com.calvotro.sdk.gosdk.core.domain.repository.EmployeeRepository;
import com.calvotro.sdk.gosdk.payment.domain.repository.TransactionRepository;

import dagger.internal.Factory;

public final class CaptureSignature_Factory implements Factory<CaptureSignature> {
  private final javax.inject.Provider<EmployeeRepository> employeeRepositoryProvider;

  private final javax.inject.Provider<TransactionRepository> transactionRepositoryProvider;

  public CaptureSignature_Factory(
      javax.inject.Provider<EmployeeRepository> employeeRepositoryProvider,
      javax.inject.Provider<TransactionRepository> transactionRepositoryProvider) {
    this.employeeRepositoryProvider = employeeRepositoryProvider;
    this.transactionRepositoryProvider = transactionRepositoryProvider;
  }

  /**
   * Delegates to newInstance so both routes share one constructor call; whether the repositories
   * returned here are shared or fresh depends on how each provider is bound.
   */
  @Override
  public CaptureSignature get() {
    return newInstance(employeeRepositoryProvider.get(), transactionRepositoryProvider.get());
  }

  public static CaptureSignature_Factory create(
      javax.inject.Provider<EmployeeRepository> employeeRepositoryProvider,
      javax.inject.Provider<TransactionRepository> transactionRepositoryProvider) {
    return new CaptureSignature_Factory(employeeRepositoryProvider, transactionRepositoryProvider);
  }

  public static CaptureSignature newInstance(EmployeeRepository employeeRepository,
      TransactionRepository transactionRepository) {
    return new CaptureSignature(employeeRepository, transactionRepository);
  }
}
