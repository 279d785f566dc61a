/*
 * Dagger Factory for GetConnectedReaders. It keeps one Provider of IngenicoReaderRepository and
 * defers all creation to newInstance.
 */
package com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader;

import com.calvotro.sdk.gosdk.payment.domain.repository.IngenicoReaderRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetConnectedReaders_Factory implements Factory<GetConnectedReaders> {
  private final Provider<IngenicoReaderRepository> ingenicoReaderRepositoryProvider;

  public GetConnectedReaders_Factory(
      Provider<IngenicoReaderRepository> ingenicoReaderRepositoryProvider) {
    this.ingenicoReaderRepositoryProvider = ingenicoReaderRepositoryProvider;
  }

  @Override
  public GetConnectedReaders get() {
    // Resolves the repository lazily, at each get, and never caches the resulting
    // GetConnectedReaders, so every call returns a new object.
    return newInstance(ingenicoReaderRepositoryProvider.get());
  }

  public static GetConnectedReaders_Factory create(
      Provider<IngenicoReaderRepository> ingenicoReaderRepositoryProvider) {
    // Static entry point that wraps the given provider; it does not call the provider yet.
    return new GetConnectedReaders_Factory(ingenicoReaderRepositoryProvider);
  }

  public static GetConnectedReaders newInstance(IngenicoReaderRepository ingenicoReaderRepository) {
    return new GetConnectedReaders(ingenicoReaderRepository);
  }
}
