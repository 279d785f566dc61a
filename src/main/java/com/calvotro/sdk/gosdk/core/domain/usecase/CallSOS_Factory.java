/*
 * Creates CallSOS use cases for Dagger from a CoroutineDispatchers provider and a
 * CertificateRepository provider. get() reads each provider once, dispatchers first, and passes
 * both values to the CallSOS constructor through newInstance, so every call builds a new object.
 * create() only wraps the two providers.
 */
package com.calvotro.sdk.gosdk.core.domain.usecase;

import com.calvotro.sdk.gosdk.core.domain.repository.CertificateRepository;
import com.calvotro.sdk.gosdk.core.domain.utils.CoroutineDispatchers;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CallSOS_Factory implements Factory<CallSOS> {
  private final Provider<CoroutineDispatchers> dispatchersProvider;

  private final Provider<CertificateRepository> certRepositoryProvider;

  public CallSOS_Factory(Provider<CoroutineDispatchers> dispatchersProvider,
      Provider<CertificateRepository> certRepositoryProvider) {
    this.dispatchersProvider = dispatchersProvider;
    this.certRepositoryProvider = certRepositoryProvider;
  }

  @Override
  public CallSOS get() {
    return newInstance(dispatchersProvider.get(), certRepositoryProvider.get());
  }

  public static CallSOS_Factory create(Provider<CoroutineDispatchers> dispatchersProvider,
      Provider<CertificateRepository> certRepositoryProvider) {
    return new CallSOS_Factory(dispatchersProvider, certRepositoryProvider);
  }

  /**
   * Static so that callers already holding concrete values can build a CallSOS without going
   * through providers.
   */
  public static CallSOS newInstance(CoroutineDispatchers dispatchers,
      CertificateRepository certRepository) {
    return new CallSOS(dispatchers, certRepository);
  }
}
