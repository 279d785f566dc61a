/*
 * Dagger factory for ScanForReaders: it keeps one Provider of the reader repository and, on each
 * get(), pulls a repository from it and passes it to newInstance.
 */
package com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader;

import com.calvotro.sdk.gosdk.payment.domain.repository.IngenicoReaderRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScanForReaders_Factory implements Factory<ScanForReaders> {
  private final Provider<IngenicoReaderRepository> ingenicoReaderRepositoryProvider;

  public ScanForReaders_Factory(Provider<IngenicoReaderRepository> ingenicoReaderRepositoryProvider) {
    this.ingenicoReaderRepositoryProvider = ingenicoReaderRepositoryProvider;
  }

  @Override
  public ScanForReaders get() {
    // A fresh ScanForReaders is built on every call; whether the repository is shared depends on
    // how the Provider is bound.
    return newInstance(ingenicoReaderRepositoryProvider.get());
  }

  public static ScanForReaders_Factory create(
      Provider<IngenicoReaderRepository> ingenicoReaderRepositoryProvider) {
    // Static route to a factory that only wraps the provider and resolves nothing yet.
    return new ScanForReaders_Factory(ingenicoReaderRepositoryProvider);
  }

  public static ScanForReaders newInstance(IngenicoReaderRepository ingenicoReaderRepository) {
    return new ScanForReaders(ingenicoReaderRepository);
  }
}
