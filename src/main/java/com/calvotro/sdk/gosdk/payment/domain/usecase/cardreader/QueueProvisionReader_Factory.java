/*
 * Dagger Factory for QueueProvisionReader, built from two providers: one of EmployeeRepository and
 * one of CloverCardReaderRepository. Each get takes a value from both and passes them to
 * newInstance in that order. create and the constructor take the providers in the same order.
 */
package com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader;

import com.calvotro.sdk.gosdk.core.domain.repository.EmployeeRepository;
import com.calvotro.sdk.gosdk.payment.domain.repository.CloverCardReaderRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QueueProvisionReader_Factory implements Factory<QueueProvisionReader> {
  private final Provider<EmployeeRepository> employeeRepositoryProvider;

  private final Provider<CloverCardReaderRepository> cloverCardReaderRepositoryProvider;

  public QueueProvisionReader_Factory(Provider<EmployeeRepository> employeeRepositoryProvider, Provider<CloverCardReaderRepository> cloverCardReaderRepositoryProvider) {
    this.employeeRepositoryProvider = employeeRepositoryProvider;
    this.cloverCardReaderRepositoryProvider = cloverCardReaderRepositoryProvider;
  }

  @Override
  public QueueProvisionReader get() {
    // Neither provider is called until get runs, and both are called again on each get, so every
    // QueueProvisionReader is new and gets whatever repositories the providers return at that
    // time.
    return newInstance(employeeRepositoryProvider.get(), cloverCardReaderRepositoryProvider.get());
  }

  public static QueueProvisionReader_Factory create(Provider<EmployeeRepository> employeeRepositoryProvider, Provider<CloverCardReaderRepository> cloverCardReaderRepositoryProvider) {
    return new QueueProvisionReader_Factory(employeeRepositoryProvider, cloverCardReaderRepositoryProvider);
  }

  public static QueueProvisionReader newInstance(EmployeeRepository employeeRepository, CloverCardReaderRepository cloverCardReaderRepository) {
    return new QueueProvisionReader(employeeRepository, cloverCardReaderRepository);
  }
}
