/*
 * Produces PaymentManager objects from nine Provider sources. These are coroutine dispatchers, the
 * Ingenico and Clover reader payment implementations, a card reader manager, core payment
 * services, and the surcharge, void, reversal and receipt use cases. The providers are captured
 * when the factory is made. Each get resolves all nine and passes them to newInstance, which calls
 * the PaymentManager constructor.
 */
package com.calvotro.sdk.gosdk.service.handler;

import com.calvotro.payment.flow.PaymentResolver;
import com.calvotro.sdk.gosdk.core.domain.utils.CoroutineDispatchers;
import com.calvotro.sdk.gosdk.payment.domain.usecase.transactions.ReversePayment;
import com.calvotro.sdk.gosdk.payment.domain.usecase.transactions.SendReceipt;
import com.calvotro.sdk.gosdk.service.CorePaymentsServices;
import com.calvotro.sdk.gosdk.service.interactors.ApplySurcharge;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentManager_Factory implements Factory<PaymentManager> {
  private final Provider<CoroutineDispatchers> dispatchersProvider;

  /**
   * Both reader payment implementations are provided together, so every PaymentManager receives an
   * Ingenico and a Clover implementation on each get.
   */
  private final Provider<IngenicoReaderPaymentImpl> ingenicoReaderPaymentImplProvider;

  private final Provider<CloverReaderPaymentImpl> cloverReaderPaymentImplProvider;

  private final Provider<ICardReaderManager> cardReaderManagerProvider;

  private final Provider<CorePaymentsServices> corePaymentsServicesProvider;

  private final Provider<ApplySurcharge> applySurchargeProvider;

  /**
   * Supplies a PaymentResolver, the same type IngenicoReaderPaymentImpl_Factory takes for its
   * voidPayment argument.
   */
  private final Provider<PaymentResolver> voidPaymentProvider;

  private final Provider<ReversePayment> reversePaymentProvider;

  private final Provider<SendReceipt> sendReceiptProvider;

  public PaymentManager_Factory(Provider<CoroutineDispatchers> dispatchersProvider,
      Provider<IngenicoReaderPaymentImpl> ingenicoReaderPaymentImplProvider,
      Provider<CloverReaderPaymentImpl> cloverReaderPaymentImplProvider,
      Provider<ICardReaderManager> cardReaderManagerProvider,
      Provider<CorePaymentsServices> corePaymentsServicesProvider,
      Provider<ApplySurcharge> applySurchargeProvider,
      Provider<PaymentResolver> voidPaymentProvider,
      Provider<ReversePayment> reversePaymentProvider,
      Provider<SendReceipt> sendReceiptProvider) {
    this.dispatchersProvider = dispatchersProvider;
    this.ingenicoReaderPaymentImplProvider = ingenicoReaderPaymentImplProvider;
    this.cloverReaderPaymentImplProvider = cloverReaderPaymentImplProvider;
    this.cardReaderManagerProvider = cardReaderManagerProvider;
    this.corePaymentsServicesProvider = corePaymentsServicesProvider;
    this.applySurchargeProvider = applySurchargeProvider;
    this.voidPaymentProvider = voidPaymentProvider;
    this.reversePaymentProvider = reversePaymentProvider;
    this.sendReceiptProvider = sendReceiptProvider;
  }

  /**
   * Resolves every provider on each call, including both reader implementations, so a failure in
   * any one of them stops the PaymentManager from being built. Each successful call yields a new
   * PaymentManager.
   */
  @Override
  public PaymentManager get() {
    return newInstance(dispatchersProvider.get(), ingenicoReaderPaymentImplProvider.get(), cloverReaderPaymentImplProvider.get(), cardReaderManagerProvider.get(), corePaymentsServicesProvider.get(), applySurchargeProvider.get(), voidPaymentProvider.get(), reversePaymentProvider.get(), sendReceiptProvider.get());
  }

  /**
   * Wraps the providers without calling them, so building the factory resolves none of the
   * dependencies.
   */
  public static PaymentManager_Factory create(Provider<CoroutineDispatchers> dispatchersProvider,
      Provider<IngenicoReaderPaymentImpl> ingenicoReaderPaymentImplProvider,
      Provider<CloverReaderPaymentImpl> cloverReaderPaymentImplProvider,
      Provider<ICardReaderManager> cardReaderManagerProvider,
      Provider<CorePaymentsServices> corePaymentsServicesProvider,
      Provider<ApplySurcharge> applySurchargeProvider,
      Provider<PaymentResolver> voidPaymentProvider,
      Provider<ReversePayment> reversePaymentProvider,
      Provider<SendReceipt> sendReceiptProvider) {
    return new PaymentManager_Factory(dispatchersProvider, ingenicoReaderPaymentImplProvider, cloverReaderPaymentImplProvider, cardReaderManagerProvider, corePaymentsServicesProvider, applySurchargeProvider, voidPaymentProvider, reversePaymentProvider, sendReceiptProvider);
  }

  /**
   * Lets callers build a PaymentManager from ready values, with arguments in the constructor's
   * order. ICardReaderManager is taken as an interface type, so any implementation of it can be
   * passed.
   */
  public static PaymentManager newInstance(CoroutineDispatchers dispatchers,
      IngenicoReaderPaymentImpl ingenicoReaderPaymentImpl,
      CloverReaderPaymentImpl cloverReaderPaymentImpl, ICardReaderManager cardReaderManager,
      CorePaymentsServices corePaymentsServices, ApplySurcharge applySurcharge,
      PaymentResolver voidPayment, ReversePayment reversePayment, SendReceipt sendReceipt) {
    return new PaymentManager(dispatchers, ingenicoReaderPaymentImpl, cloverReaderPaymentImpl, cardReaderManager, corePaymentsServices, applySurcharge, voidPayment, reversePayment, sendReceipt);
  }
}
