/*
 * Dagger factory for UpdateReader holding a single Provider of the reader repository.
 */
package com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader;

import com.calvotro.sdk.gosdk.payment.domain.repository.IngenicoReaderRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateReader_Factory implements Factory<UpdateReader> {
  private final Provider<IngenicoReaderRepository> repositoryProvider;

  public UpdateReader_Factory(Provider<IngenicoReaderRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public UpdateReader get() {
    // Resolves the provider on each call and builds a new UpdateReader through newInstance, so the
    // constructor is reached by the same path whether callers use get() or newInstance().
    return newInstance(repositoryProvider.get());
  }

  public static UpdateReader_Factory create(
      Provider<IngenicoReaderRepository> repositoryProvider) {
    return new UpdateReader_Factory(repositoryProvider);
  }

  public static UpdateReader newInstance(IngenicoReaderRepository repository) {
    return new UpdateReader(repository);
  }
}
