/*
 * Dagger Factory that builds ReadCard from a single Provider of IngenicoReaderRepository.
 */
package com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader;

import com.calvotro.sdk.gosdk.payment.domain.repository.IngenicoReaderRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReadCard_Factory implements Factory<ReadCard> {
  private final Provider<IngenicoReaderRepository> repositoryProvider;

  public ReadCard_Factory(Provider<IngenicoReaderRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ReadCard get() {
    // Fetches the repository at call time and returns a new ReadCard each time through
    // newInstance.
    return newInstance(repositoryProvider.get());
  }

  public static ReadCard_Factory create(Provider<IngenicoReaderRepository> repositoryProvider) {
    return new ReadCard_Factory(repositoryProvider);
  }

  /**
   * Constructs ReadCard from a repository the caller already holds, skipping the provider.
   */
  public static ReadCard newInstance(IngenicoReaderRepository repository) {
    return new ReadCard(repository);
  }
}
