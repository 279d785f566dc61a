/*
 * Assigns the card reader service field on a CardReaderCloudStore that already exists.
 * injectMembers pulls one service from its provider and passes it to the static
 * injectCardReaderService, which the factory also calls directly, so both construction paths set
 * the field in the same way.
 */
package com.calvotro.sdk.gosdk.payment.data.repository.cloud;

import com.calvotro.sdk.gosdk.payment.data.service.CardReaderService;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("KotlinInternalInJava")
public final class CardReaderCloudStore_MembersInjector implements MembersInjector<CardReaderCloudStore> {
  private final Provider<CardReaderService> cardReaderServiceProvider;

  public CardReaderCloudStore_MembersInjector(Provider<CardReaderService> cardReaderServiceProvider) {
    this.cardReaderServiceProvider = cardReaderServiceProvider;
  }

  public static MembersInjector<CardReaderCloudStore> create(
      Provider<CardReaderService> cardReaderServiceProvider) {
    return new CardReaderCloudStore_MembersInjector(cardReaderServiceProvider);
  }

  @Override
  public void injectMembers(CardReaderCloudStore instance) {
    injectCardReaderService(instance, cardReaderServiceProvider.get());
  }

  /**
   * The field is written directly, so it has to be visible from this package. Calling this again
   * replaces whatever service was set before.
   */
  public static void injectCardReaderService(CardReaderCloudStore instance,
      CardReaderService cardReaderService) {
    instance.cardReaderService = cardReaderService;
  }
}
