/*
 * Creates a PaymentProcessor, the type in this data.amount package since none is imported, so it
 * is distinct from the domain.flow PaymentProcessor that CheckoutFactory consumes. create() only
 * stores the six providers, and the PaymentProcessor is assembled when get() runs. Each call
 * yields a new object whose dependencies are whatever the providers return at that moment.
 */
package com.calvotro.payment.data.amount;

import android.content.Context;

import com.calvotro.payment.data.cloud.BalanceInquiryRepository;
import com.calvotro.payment.data.cloud.PaymentRepository;
import com.calvotro.payment.data.network.api.GiftCardApi;
import com.calvotro.payment.data.service.EndpointResolver;
import com.calvotro.payment.data.service.PaymentGateway;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a PaymentProcessor from Context and five payment or network dependencies, resolving each on
 * every get().
 */
public final class StoreFactory implements Factory<PaymentProcessor> {
  /**
   * All six providers are final and set once, so the factory's wiring cannot change after
   * create().
   */
  private final Provider<Context> contextProvider;

  private final Provider<PaymentRepository> paymentRepositoryProvider;

  private final Provider<PaymentGateway> paymentGatewayProvider;

  private final Provider<EndpointResolver> endpointResolverProvider;

  private final Provider<BalanceInquiryRepository> balanceInquiryRepositoryProvider;

  private final Provider<GiftCardApi> giftCardApiProvider;

  /**
   * Private; create() is the entry point. Parameter order must match create(), the fields, and the
   * PaymentProcessor constructor.
   */
  private StoreFactory(
      Provider<Context> contextProvider,
      Provider<PaymentRepository> paymentRepositoryProvider,
      Provider<PaymentGateway> paymentGatewayProvider,
      Provider<EndpointResolver> endpointResolverProvider,
      Provider<BalanceInquiryRepository> balanceInquiryRepositoryProvider,
      Provider<GiftCardApi> giftCardApiProvider) {
    this.contextProvider = contextProvider;
    this.paymentRepositoryProvider = paymentRepositoryProvider;
    this.paymentGatewayProvider = paymentGatewayProvider;
    this.endpointResolverProvider = endpointResolverProvider;
    this.balanceInquiryRepositoryProvider = balanceInquiryRepositoryProvider;
    this.giftCardApiProvider = giftCardApiProvider;
  }

  @Override
  public PaymentProcessor get() {
    // Arguments are evaluated left to right, contextProvider first and giftCardApiProvider last,
    // and an exception or a null provider aborts construction before any PaymentProcessor exists.
    // The six parameter types all differ, so a misordered argument is a compile error.
    return new PaymentProcessor(
        contextProvider.get(),
        paymentRepositoryProvider.get(),
        paymentGatewayProvider.get(),
        endpointResolverProvider.get(),
        balanceInquiryRepositoryProvider.get(),
        giftCardApiProvider.get());
  }

  /**
   * Performs no resolution or validation; it forwards the providers in the same order to the
   * private constructor.
   */
  public static StoreFactory create(
      Provider<Context> contextProvider,
      Provider<PaymentRepository> paymentRepositoryProvider,
      Provider<PaymentGateway> paymentGatewayProvider,
      Provider<EndpointResolver> endpointResolverProvider,
      Provider<BalanceInquiryRepository> balanceInquiryRepositoryProvider,
      Provider<GiftCardApi> giftCardApiProvider) {
    return new StoreFactory(
        contextProvider,
        paymentRepositoryProvider,
        paymentGatewayProvider,
        endpointResolverProvider,
        balanceInquiryRepositoryProvider,
        giftCardApiProvider);
  }
}
