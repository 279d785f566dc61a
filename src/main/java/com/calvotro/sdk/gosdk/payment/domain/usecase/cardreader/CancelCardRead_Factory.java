/*
 * Dagger Factory for CancelCardRead that holds only a Provider of IngenicoReaderRepository. create
 * wraps a provider in a new factory, and newInstance builds the use case straight from a
 * repository.
 */
package com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader;

import com.calvotro.sdk.gosdk.payment.domain.repository.IngenicoReaderRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CancelCardRead_Factory implements Factory<CancelCardRead> {
  private final Provider<IngenicoReaderRepository> ingenicoReaderRepositoryProvider;

  public CancelCardRead_Factory(Provider<IngenicoReaderRepository> ingenicoReaderRepositoryProvider) {
    this.ingenicoReaderRepositoryProvider = ingenicoReaderRepositoryProvider;
  }

  @Override
  public CancelCardRead get() {
    // Pulls a repository from the provider on every call, so each get returns a separate
    // CancelCardRead built through newInstance.
    return newInstance(ingenicoReaderRepositoryProvider.get());
  }

  public static CancelCardRead_Factory create(Provider<IngenicoReaderRepository> ingenicoReaderRepositoryProvider) {
    return new CancelCardRead_Factory(ingenicoReaderRepositoryProvider);
  }

  public static CancelCardRead newInstance(IngenicoReaderRepository ingenicoReaderRepository) {
    return new CancelCardRead(ingenicoReaderRepository);
  }
}
