/*
 * Dagger factory for UpdateReaderRomMetadata, combining an employee repository with a card-reader
 * repository. The constructor stores both providers; get() resolves them in that order and passes
 * them to newInstance, which calls the two-argument constructor.
 */
package com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader;

import com.calvotro.sdk.gosdk.core.domain.repository.EmployeeRepository;
import com.calvotro.sdk.gosdk.payment.domain.repository.CloverCardReaderRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateReaderRomMetadata_Factory implements Factory<UpdateReaderRomMetadata> {
  private final Provider<EmployeeRepository> employeeRepositoryProvider;

  private final Provider<CloverCardReaderRepository> cloverCardReaderRepositoryProvider;

  public UpdateReaderRomMetadata_Factory(
      Provider<EmployeeRepository> employeeRepositoryProvider,
      Provider<CloverCardReaderRepository> cloverCardReaderRepositoryProvider) {
    this.employeeRepositoryProvider = employeeRepositoryProvider;
    this.cloverCardReaderRepositoryProvider = cloverCardReaderRepositoryProvider;
  }

  @Override
  public UpdateReaderRomMetadata get() {
    // Both providers are resolved on every call, so each get() builds a new
    // UpdateReaderRomMetadata.
    return newInstance(
        employeeRepositoryProvider.get(), cloverCardReaderRepositoryProvider.get());
  }

  public static UpdateReaderRomMetadata_Factory create(
      Provider<EmployeeRepository> employeeRepositoryProvider,
      Provider<CloverCardReaderRepository> cloverCardReaderRepositoryProvider) {
    // Static route to a factory; it stores the providers and resolves nothing until get().
    return new UpdateReaderRomMetadata_Factory(
        employeeRepositoryProvider, cloverCardReaderRepositoryProvider);
  }

  public static UpdateReaderRomMetadata newInstance(
      EmployeeRepository employeeRepository,
      CloverCardReaderRepository cloverCardReaderRepository) {
    // Parameter order, employee repository then card-reader repository, mirrors the constructor
    // being called.
    return new UpdateReaderRomMetadata(employeeRepository, cloverCardReaderRepository);
  }
}
