/*
 * Dagger factory for WriteToCard: it keeps a Provider of the reader repository, resolves it on
 * each get(), and passes the result to newInstance.
 */
package com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader;

import com.calvotro.sdk.gosdk.payment.domain.repository.IngenicoReaderRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WriteToCard_Factory implements Factory<WriteToCard> {
  private final Provider<IngenicoReaderRepository> ingenicoReaderRepositoryProvider;

  public WriteToCard_Factory(Provider<IngenicoReaderRepository> ingenicoReaderRepositoryProvider) {
    this.ingenicoReaderRepositoryProvider = ingenicoReaderRepositoryProvider;
  }

  @Override
  public WriteToCard get() {
    // A new WriteToCard is built per call.
    return newInstance(ingenicoReaderRepositoryProvider.get());
  }

  public static WriteToCard_Factory create(
      Provider<IngenicoReaderRepository> ingenicoReaderRepositoryProvider) {
    // Only stores the provider; the repository is not resolved until get().
    return new WriteToCard_Factory(ingenicoReaderRepositoryProvider);
  }

  public static WriteToCard newInstance(IngenicoReaderRepository ingenicoReaderRepository) {
    return new WriteToCard(ingenicoReaderRepository);
  }
}
