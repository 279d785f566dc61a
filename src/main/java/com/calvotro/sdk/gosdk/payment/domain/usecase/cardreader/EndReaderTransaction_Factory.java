/*
 * Dagger Factory that supplies EndReaderTransaction, holding the Provider of
 * IngenicoReaderRepository it was built with.
 */
package com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader;

import com.calvotro.sdk.gosdk.payment.domain.repository.IngenicoReaderRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EndReaderTransaction_Factory implements Factory<EndReaderTransaction> {
  private final Provider<IngenicoReaderRepository> ingenicoReaderRepositoryProvider;

  public EndReaderTransaction_Factory(
      Provider<IngenicoReaderRepository> ingenicoReaderRepositoryProvider) {
    this.ingenicoReaderRepositoryProvider = ingenicoReaderRepositoryProvider;
  }

  @Override
  public EndReaderTransaction get() {
    // The provider is consulted on every get rather than once in the constructor, so each call
    // makes a new EndReaderTransaction with the repository the provider returns at that moment.
    return newInstance(ingenicoReaderRepositoryProvider.get());
  }

  public static EndReaderTransaction_Factory create(
      Provider<IngenicoReaderRepository> ingenicoReaderRepositoryProvider) {
    return new EndReaderTransaction_Factory(ingenicoReaderRepositoryProvider);
  }

  /**
   * Same construction path as get, minus the provider.
   */
  public static EndReaderTransaction newInstance(IngenicoReaderRepository ingenicoReaderRepository) {
    return new EndReaderTransaction(ingenicoReaderRepository);
  }
}
