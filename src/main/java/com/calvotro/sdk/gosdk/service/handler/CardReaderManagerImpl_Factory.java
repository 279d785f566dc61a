/*
 * Produces a CardReaderManagerImpl in two steps: the no-argument constructor runs first, then the
 * Ingenico and Clover reader managers are written into its fields through the static setters of
 * CardReaderManagerImpl_MembersInjector, so this factory and that injector assign the same fields.
 */
package com.calvotro.sdk.gosdk.service.handler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CardReaderManagerImpl_Factory implements Factory<CardReaderManagerImpl> {
  private final Provider<IngenicoReaderManagerImpl> ingenicoReaderManagerImplProvider;

  private final Provider<CloverReaderManagerImpl> cloverReaderManagerImplProvider;

  public CardReaderManagerImpl_Factory(
      Provider<IngenicoReaderManagerImpl> ingenicoReaderManagerImplProvider,
      Provider<CloverReaderManagerImpl> cloverReaderManagerImplProvider) {
    this.ingenicoReaderManagerImplProvider = ingenicoReaderManagerImplProvider;
    this.cloverReaderManagerImplProvider = cloverReaderManagerImplProvider;
  }

  @Override
  public final CardReaderManagerImpl get() {
    // Both providers are asked on every get, so each returned manager holds whatever instances
    // they yield, and the constructor cannot rely on these two fields because they are set only
    // after it returns.
    CardReaderManagerImpl instance = newInstance();
    CardReaderManagerImpl_MembersInjector.injectIngenicoReaderManagerImpl(instance, ingenicoReaderManagerImplProvider.get());
    CardReaderManagerImpl_MembersInjector.injectCloverReaderManagerImpl(instance, cloverReaderManagerImplProvider.get());
    return instance;
  }

  public static CardReaderManagerImpl_Factory create(
      Provider<IngenicoReaderManagerImpl> ingenicoReaderManagerImplProvider,
      Provider<CloverReaderManagerImpl> cloverReaderManagerImplProvider) {
    return new CardReaderManagerImpl_Factory(ingenicoReaderManagerImplProvider, cloverReaderManagerImplProvider);
  }

  public static CardReaderManagerImpl newInstance() {
    return new CardReaderManagerImpl();
  }
}
