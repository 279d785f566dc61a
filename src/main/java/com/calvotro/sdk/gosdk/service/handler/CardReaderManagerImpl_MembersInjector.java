/*
 * Fills the two reader-manager fields of a CardReaderManagerImpl that has already been
 * constructed, either both at once via injectMembers or one at a time through the static setters
 * that CardReaderManagerImpl_Factory calls. The setters write the fields directly, so those fields
 * must stay visible to this package and must not be final.
 */
package com.calvotro.sdk.gosdk.service.handler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardReaderManagerImpl_MembersInjector implements MembersInjector<CardReaderManagerImpl> {
  private final Provider<IngenicoReaderManagerImpl> ingenicoReaderManagerImplProvider;

  private final Provider<CloverReaderManagerImpl> cloverReaderManagerImplProvider;

  public CardReaderManagerImpl_MembersInjector(
      Provider<IngenicoReaderManagerImpl> ingenicoReaderManagerImplProvider,
      Provider<CloverReaderManagerImpl> cloverReaderManagerImplProvider) {
    this.ingenicoReaderManagerImplProvider = ingenicoReaderManagerImplProvider;
    this.cloverReaderManagerImplProvider = cloverReaderManagerImplProvider;
  }

  public static MembersInjector<CardReaderManagerImpl> create(
      Provider<IngenicoReaderManagerImpl> ingenicoReaderManagerImplProvider,
      Provider<CloverReaderManagerImpl> cloverReaderManagerImplProvider) {
    return new CardReaderManagerImpl_MembersInjector(ingenicoReaderManagerImplProvider, cloverReaderManagerImplProvider);
  }

  /**
   * Ingenico is assigned before Clover, and each provider is asked once per call, so calling this
   * again on the same instance replaces both fields.
   */
  @Override
  public final void injectMembers(CardReaderManagerImpl instance) {
    injectIngenicoReaderManagerImpl(instance, ingenicoReaderManagerImplProvider.get());
    injectCloverReaderManagerImpl(instance, cloverReaderManagerImplProvider.get());
  }

  public static void injectIngenicoReaderManagerImpl(
      CardReaderManagerImpl instance, IngenicoReaderManagerImpl ingenicoReaderManagerImpl) {
    instance.ingenicoReaderManagerImpl = ingenicoReaderManagerImpl;
  }

  public static void injectCloverReaderManagerImpl(
      CardReaderManagerImpl instance, CloverReaderManagerImpl cloverReaderManagerImpl) {
    instance.cloverReaderManagerImpl = cloverReaderManagerImpl;
  }
}
