/*
 * Builds CardReaderCloudStore instances for Dagger in two stages: the dispatchers are passed to
 * the constructor, then the card reader service is assigned as a field through
 * CardReaderCloudStore_MembersInjector. Each get() call asks both providers for a value and
 * returns a new store, so any sharing of the dependencies depends on the providers handed to
 * create or the constructor.
 */
package com.calvotro.sdk.gosdk.payment.data.repository.cloud;

import com.calvotro.sdk.gosdk.core.domain.utils.CoroutineDispatchers;
import com.calvotro.sdk.gosdk.payment.data.service.CardReaderService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CardReaderCloudStore_Factory implements Factory<CardReaderCloudStore> {
  private final Provider<CoroutineDispatchers> dispatchersProvider;

  private final Provider<CardReaderService> cardReaderServiceProvider;

  public CardReaderCloudStore_Factory(Provider<CoroutineDispatchers> dispatchersProvider,
      Provider<CardReaderService> cardReaderServiceProvider) {
    this.dispatchersProvider = dispatchersProvider;
    this.cardReaderServiceProvider = cardReaderServiceProvider;
  }

  @Override
  public CardReaderCloudStore get() {
    // Construction has to come first because the field injection needs an existing instance.
    // newInstance covers only the constructor argument, and the service is attached on the next
    // line.
    CardReaderCloudStore instance = newInstance(dispatchersProvider.get());
    CardReaderCloudStore_MembersInjector.injectCardReaderService(instance, cardReaderServiceProvider.get());
    return instance;
  }

  public static CardReaderCloudStore_Factory create(
      Provider<CoroutineDispatchers> dispatchersProvider,
      Provider<CardReaderService> cardReaderServiceProvider) {
    return new CardReaderCloudStore_Factory(dispatchersProvider, cardReaderServiceProvider);
  }

  /**
   * Callers who use this directly receive a store built with the dispatchers only and must set the
   * card reader service themselves.
   */
  public static CardReaderCloudStore newInstance(CoroutineDispatchers dispatchers) {
    return new CardReaderCloudStore(dispatchers);
  }
}
