/*
 * Dagger Factory that makes GetPairedReaders objects from a Provider of IngenicoReaderRepository,
 * which is final and set once by the constructor.
 */
package com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader;

import com.calvotro.sdk.gosdk.payment.domain.repository.IngenicoReaderRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetPairedReaders_Factory implements Factory<GetPairedReaders> {
  private final Provider<IngenicoReaderRepository> ingenicoReaderRepositoryProvider;

  public GetPairedReaders_Factory(Provider<IngenicoReaderRepository> ingenicoReaderRepositoryProvider) {
    this.ingenicoReaderRepositoryProvider = ingenicoReaderRepositoryProvider;
  }

  @Override
  public GetPairedReaders get() {
    // Every get fetches a repository from the provider and passes it to newInstance, producing a
    // new GetPairedReaders per call.
    return newInstance(ingenicoReaderRepositoryProvider.get());
  }

  public static GetPairedReaders_Factory create(
      Provider<IngenicoReaderRepository> ingenicoReaderRepositoryProvider) {
    return new GetPairedReaders_Factory(ingenicoReaderRepositoryProvider);
  }

  /**
   * Builds the use case directly from a repository the caller already has.
   */
  public static GetPairedReaders newInstance(IngenicoReaderRepository ingenicoReaderRepository) {
    return new GetPairedReaders(ingenicoReaderRepository);
  }
}
