/*
 * Dagger factory that turns a Provider of the reader repository into StartCalibration instances.
 * get() resolves the provider and delegates to newInstance, so both paths run the same
 * constructor.
 */
package com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader;

import com.calvotro.sdk.gosdk.payment.domain.repository.IngenicoReaderRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StartCalibration_Factory implements Factory<StartCalibration> {
  private final Provider<IngenicoReaderRepository> repositoryProvider;

  public StartCalibration_Factory(Provider<IngenicoReaderRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public StartCalibration get() {
    // Each call resolves the provider again and builds a new StartCalibration.
    return newInstance(repositoryProvider.get());
  }

  public static StartCalibration_Factory create(
      Provider<IngenicoReaderRepository> repositoryProvider) {
    return new StartCalibration_Factory(repositoryProvider);
  }

  public static StartCalibration newInstance(IngenicoReaderRepository repository) {
    return new StartCalibration(repository);
  }
}
