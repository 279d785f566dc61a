/*
 * Dagger factory that builds ReadSelectCard from a reader repository supplied through a Provider.
 * Each get() asks the stored provider for a repository and passes it to newInstance, so every call
 * yields a new ReadSelectCard; create() and newInstance() offer the same steps without an existing
 * factory.
 */
package com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader;

import com.calvotro.sdk.gosdk.payment.domain.repository.IngenicoReaderRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReadSelectCard_Factory implements Factory<ReadSelectCard> {
  private final Provider<IngenicoReaderRepository> repositoryProvider;

  public ReadSelectCard_Factory(Provider<IngenicoReaderRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ReadSelectCard get() {
    return newInstance(repositoryProvider.get());
  }

  public static ReadSelectCard_Factory create(
      Provider<IngenicoReaderRepository> repositoryProvider) {
    return new ReadSelectCard_Factory(repositoryProvider);
  }

  public static ReadSelectCard newInstance(IngenicoReaderRepository repository) {
    return new ReadSelectCard(repository);
  }
}
