/*
 * Dagger Factory producing ConnectToReader objects. Its single field is the Provider of
 * IngenicoReaderRepository passed to the constructor or to create.
 */
package com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader;

import com.calvotro.sdk.gosdk.payment.domain.repository.IngenicoReaderRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConnectToReader_Factory implements Factory<ConnectToReader> {
  private final Provider<IngenicoReaderRepository> ingenicoReaderRepositoryProvider;

  public ConnectToReader_Factory(Provider<IngenicoReaderRepository> ingenicoReaderRepositoryProvider) {
    this.ingenicoReaderRepositoryProvider = ingenicoReaderRepositoryProvider;
  }

  @Override
  public ConnectToReader get() {
    // Each call asks the provider again and wraps the result in a new ConnectToReader, so whether
    // instances share one repository depends on the provider.
    return newInstance(ingenicoReaderRepositoryProvider.get());
  }

  public static ConnectToReader_Factory create(
      Provider<IngenicoReaderRepository> ingenicoReaderRepositoryProvider) {
    return new ConnectToReader_Factory(ingenicoReaderRepositoryProvider);
  }

  public static ConnectToReader newInstance(IngenicoReaderRepository ingenicoReaderRepository) {
    return new ConnectToReader(ingenicoReaderRepository);
  }
}
