/*
 * Dagger Factory for DisconnectReader, built around one Provider of IngenicoReaderRepository.
 */
package com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader;

import com.calvotro.sdk.gosdk.payment.domain.repository.IngenicoReaderRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DisconnectReader_Factory implements Factory<DisconnectReader> {
  private final Provider<IngenicoReaderRepository> repositoryProvider;

  public DisconnectReader_Factory(Provider<IngenicoReaderRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public DisconnectReader get() {
    // Delegates to newInstance with whatever repository the provider returns at this moment,
    // giving a new DisconnectReader per call.
    return newInstance(repositoryProvider.get());
  }

  public static DisconnectReader_Factory create(
      Provider<IngenicoReaderRepository> repositoryProvider) {
    return new DisconnectReader_Factory(repositoryProvider);
  }

  /**
   * Lets a caller that already holds a repository build the use case without going through a
   * provider.
   */
  public static DisconnectReader newInstance(IngenicoReaderRepository repository) {
    return new DisconnectReader(repository);
  }
}
