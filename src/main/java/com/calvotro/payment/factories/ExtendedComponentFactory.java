/*
 * Dagger factory that keeps 20 providers. On each get() it asks every provider for a value and
 * passes the values, in field order, to a new PaymentOrchestrator. The create method and the
 * constructor only store the providers. Because get() returns Object, callers cast the result, and
 * a PaymentOrchestrator is what OnlinePinHandlerFactory and PinRetryProcessorFactory take as their
 * third provider.
 */
package com.calvotro.payment.factories;

import com.calvotro.payment.flow.DeviceConnectionStarter;
import com.calvotro.payment.flow.EventDispatcher;
import com.calvotro.payment.flow.FetchPaymentUseCase;
import com.calvotro.payment.flow.PaymentProcessor3;
import com.calvotro.payment.flow.PaymentProcessor4;
import com.calvotro.payment.flow.PaymentRepository;
import com.calvotro.payment.flow.PaymentResolver;
import com.calvotro.payment.flow.ReceiptLoader;
import com.calvotro.payment.flow.RefundProcessor;
import com.calvotro.payment.flow.SettingsLoader;
import com.calvotro.payment.flow.SubmitRequestUseCase;
import com.calvotro.payment.flow.TaKeyUploader;
import com.calvotro.payment.flow.TransactionExecutor;
import com.calvotro.payment.flow.TransactionFlow;
import com.calvotro.payment.flow.TransactionLoader;
import com.calvotro.payment.flow.TransactionProcessor;
import com.calvotro.payment.flow.TransactionProcessor2;
import com.calvotro.payment.flow.TransactionStarter;
import com.calvotro.payment.flow.TransactionWorkflow;
import com.calvotro.payment.converter2.PaymentCallbackDispatcher;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExtendedComponentFactory implements Factory {

  /**
   * Supplies argument 1 to the PaymentOrchestrator built in get().
   */
  private final Provider<TaKeyUploader> receiptProvider;

  /**
   * Supplies argument 2 to the PaymentOrchestrator built in get().
   */
  private final Provider<TransactionWorkflow> merchantProvider;

  /**
   * Supplies argument 3 to the PaymentOrchestrator built in get().
   */
  private final Provider<TransactionFlow> posProvider;

  /**
   * Supplies argument 4 to the PaymentOrchestrator built in get().
   */
  private final Provider<RefundProcessor> batchProvider;

  /**
   * Supplies argument 5 to the PaymentOrchestrator built in get().
   */
  private final Provider<TransactionProcessor> reportProvider;

  /**
   * Supplies argument 6 to the PaymentOrchestrator built in get().
   */
  private final Provider<TransactionStarter> printProvider;

  /**
   * Supplies argument 7 to the PaymentOrchestrator built in get().
   */
  private final Provider<PaymentCallbackDispatcher> deviceProvider;

  /**
   * Supplies argument 8 to the PaymentOrchestrator built in get().
   */
  private final Provider<PaymentProcessor3> cardProvider;

  /**
   * Supplies argument 9 to the PaymentOrchestrator built in get().
   */
  private final Provider<PaymentResolver> chipProvider;

  /**
   * Supplies argument 10 to the PaymentOrchestrator built in get().
   */
  private final Provider<EventDispatcher> sessionProvider;

  /**
   * Supplies argument 11 to the PaymentOrchestrator built in get().
   */
  private final Provider<FetchPaymentUseCase> keyProvider;

  /**
   * Supplies argument 12 to the PaymentOrchestrator built in get().
   */
  private final Provider<TransactionExecutor> voidProvider;

  /**
   * Supplies argument 13 to the PaymentOrchestrator built in get().
   */
  private final Provider<SettingsLoader> refundProvider;

  /**
   * Supplies argument 14 to the PaymentOrchestrator built in get().
   */
  private final Provider<TransactionProcessor2> tipProvider;

  /**
   * Supplies argument 15 to the PaymentOrchestrator built in get().
   */
  private final Provider<SubmitRequestUseCase> taxProvider;

  /**
   * Supplies argument 16 to the PaymentOrchestrator built in get().
   */
  private final Provider<PaymentRepository> discountProvider;

  /**
   * Supplies argument 17 to the PaymentOrchestrator built in get().
   */
  private final Provider<PaymentProcessor4> giftProvider;

  /**
   * Supplies argument 18 to the PaymentOrchestrator built in get().
   */
  private final Provider<TransactionLoader> loyaltyProvider;

  /**
   * Supplies argument 19 to the PaymentOrchestrator built in get().
   */
  private final Provider<DeviceConnectionStarter> surchargeProvider;

  /**
   * Supplies argument 20, the last, to the PaymentOrchestrator built in get().
   */
  private final Provider<ReceiptLoader> logProvider;

  /**
   * Private, so instances come only from create; providers are stored without being called.
   */
  private ExtendedComponentFactory(Provider<TaKeyUploader> receiptProvider,
      Provider<TransactionWorkflow> merchantProvider,
      Provider<TransactionFlow> posProvider,
      Provider<RefundProcessor> batchProvider,
      Provider<TransactionProcessor> reportProvider,
      Provider<TransactionStarter> printProvider,
      Provider<PaymentCallbackDispatcher> deviceProvider,
      Provider<PaymentProcessor3> cardProvider,
      Provider<PaymentResolver> chipProvider,
      Provider<EventDispatcher> sessionProvider,
      Provider<FetchPaymentUseCase> keyProvider,
      Provider<TransactionExecutor> voidProvider,
      Provider<SettingsLoader> refundProvider,
      Provider<TransactionProcessor2> tipProvider,
      Provider<SubmitRequestUseCase> taxProvider,
      Provider<PaymentRepository> discountProvider,
      Provider<PaymentProcessor4> giftProvider,
      Provider<TransactionLoader> loyaltyProvider,
      Provider<DeviceConnectionStarter> surchargeProvider,
      Provider<ReceiptLoader> logProvider) {
    this.receiptProvider = receiptProvider;
    this.merchantProvider = merchantProvider;
    this.posProvider = posProvider;
    this.batchProvider = batchProvider;
    this.reportProvider = reportProvider;
    this.printProvider = printProvider;
    this.deviceProvider = deviceProvider;
    this.cardProvider = cardProvider;
    this.chipProvider = chipProvider;
    this.sessionProvider = sessionProvider;
    this.keyProvider = keyProvider;
    this.voidProvider = voidProvider;
    this.refundProvider = refundProvider;
    this.tipProvider = tipProvider;
    this.taxProvider = taxProvider;
    this.discountProvider = discountProvider;
    this.giftProvider = giftProvider;
    this.loyaltyProvider = loyaltyProvider;
    this.surchargeProvider = surchargeProvider;
    this.logProvider = logProvider;
  }

  /**
   * Forwards its 20 providers unchanged, in the same order, to the private constructor.
   */
  public static ExtendedComponentFactory create(Provider<TaKeyUploader> receiptProvider,
      Provider<TransactionWorkflow> merchantProvider,
      Provider<TransactionFlow> posProvider,
      Provider<RefundProcessor> batchProvider,
      Provider<TransactionProcessor> reportProvider,
      Provider<TransactionStarter> printProvider,
      Provider<PaymentCallbackDispatcher> deviceProvider,
      Provider<PaymentProcessor3> cardProvider,
      Provider<PaymentResolver> chipProvider,
      Provider<EventDispatcher> sessionProvider,
      Provider<FetchPaymentUseCase> keyProvider,
      Provider<TransactionExecutor> voidProvider,
      Provider<SettingsLoader> refundProvider,
      Provider<TransactionProcessor2> tipProvider,
      Provider<SubmitRequestUseCase> taxProvider,
      Provider<PaymentRepository> discountProvider,
      Provider<PaymentProcessor4> giftProvider,
      Provider<TransactionLoader> loyaltyProvider,
      Provider<DeviceConnectionStarter> surchargeProvider,
      Provider<ReceiptLoader> logProvider) {
    return new ExtendedComponentFactory(receiptProvider, merchantProvider, posProvider, batchProvider, reportProvider, printProvider, deviceProvider, cardProvider, chipProvider, sessionProvider, keyProvider, voidProvider, refundProvider, tipProvider, taxProvider, discountProvider, giftProvider, loyaltyProvider, surchargeProvider, logProvider);
  }

  @Override
  public final Object get() {
    // Providers are queried left to right, once each per call, and a new orchestrator is built
    // every time. A provider that throws stops the build before any orchestrator is made.
    return new PaymentOrchestrator(receiptProvider.get(), merchantProvider.get(), posProvider.get(), batchProvider.get(), reportProvider.get(), printProvider.get(), deviceProvider.get(), cardProvider.get(), chipProvider.get(), sessionProvider.get(), keyProvider.get(), voidProvider.get(), refundProvider.get(), tipProvider.get(), taxProvider.get(), discountProvider.get(), giftProvider.get(), loyaltyProvider.get(), surchargeProvider.get(), logProvider.get());
  }
}
