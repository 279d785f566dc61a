/*
 * Dagger factory that keeps 23 providers. On each get() it asks every provider for a value and
 * passes the values, in field order, to a new TransactionController. The static create method and
 * the private constructor only store the providers; nothing is fetched until get() runs. Because
 * get() returns Object through the raw Factory type, callers must cast the TransactionController
 * themselves.
 */
package com.calvotro.payment.factories;

import com.calvotro.payment.flow.CancelPaymentUseCase;
import com.calvotro.payment.flow.CancelWorkflow;
import com.calvotro.payment.flow.ConnectedDeviceFacade;
import com.calvotro.payment.flow.ConnectedDeviceHandler;
import com.calvotro.payment.flow.ConnectedPaymentStarter;
import com.calvotro.payment.flow.ConnectedPaymentStarterForRequest;
import com.calvotro.payment.flow.ConnectedVoidStarter;
import com.calvotro.payment.flow.ConnectionChecker;
import com.calvotro.payment.flow.DeviceConnectionSource;
import com.calvotro.payment.flow.DeviceConnector;
import com.calvotro.payment.flow.DeviceDisconnector;
import com.calvotro.payment.flow.DeviceDisconnector2;
import com.calvotro.payment.flow.DeviceInfoSync;
import com.calvotro.payment.flow.DeviceSupportChecker;
import com.calvotro.payment.flow.DisconnectFlow;
import com.calvotro.payment.flow.EventDispatcher;
import com.calvotro.payment.flow.PaymentCanceller;
import com.calvotro.payment.flow.PaymentDataLoader;
import com.calvotro.payment.flow.ProcessPaymentUseCase;
import com.calvotro.payment.flow.SaleWorkflow;
import com.calvotro.payment.flow.TransactionFlow2;
import com.calvotro.payment.flow.TransactionSubmitter;
import com.calvotro.payment.converter2.PaymentCallbackDispatcher;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CoreComponentFactory implements Factory {

  /**
   * Supplies argument 1 to the TransactionController built in get().
   */
  private final Provider<ConnectedDeviceHandler> cardServiceProvider;

  /**
   * Supplies argument 2 to the TransactionController built in get().
   */
  private final Provider<ConnectionChecker> receiptServiceProvider;

  /**
   * Supplies argument 3 to the TransactionController built in get().
   */
  private final Provider<DeviceDisconnector> signatureProvider;

  /**
   * Supplies argument 4 to the TransactionController built in get().
   */
  private final Provider<TransactionFlow2> printerProvider;

  /**
   * Supplies argument 5 to the TransactionController built in get().
   */
  private final Provider<ConnectedPaymentStarterForRequest> cardReaderProvider;

  /**
   * Supplies argument 6 to the TransactionController built in get().
   */
  private final Provider<ConnectedPaymentStarter> deviceProvider;

  /**
   * Supplies argument 7 to the TransactionController built in get().
   */
  private final Provider<ConnectedVoidStarter> paymentProvider;

  /**
   * Supplies argument 8 to the TransactionController built in get().
   */
  private final Provider<PaymentCanceller> tokenProvider;

  /**
   * Supplies argument 9 to the TransactionController built in get().
   */
  private final Provider<ConnectedDeviceFacade> accountProvider;

  /**
   * Supplies argument 10 to the TransactionController built in get().
   */
  private final Provider<CancelPaymentUseCase> terminalProvider;

  /**
   * Supplies argument 11 to the TransactionController built in get().
   */
  private final Provider<DisconnectFlow> sessionProvider;

  /**
   * Supplies argument 12 to the TransactionController built in get().
   */
  private final Provider<PaymentCallbackDispatcher> paymentDeviceProvider;

  /**
   * Supplies argument 13 to the TransactionController built in get().
   */
  private final Provider<DeviceConnector> transactionProvider;

  /**
   * Supplies argument 14 to the TransactionController built in get().
   */
  private final Provider<SaleWorkflow> cardDataProvider;

  /**
   * Supplies argument 15 to the TransactionController built in get().
   */
  private final Provider<TransactionSubmitter> cardInfoProvider;

  /**
   * Supplies argument 16 to the TransactionController built in get().
   */
  private final Provider<DeviceSupportChecker> settingsProvider;

  /**
   * Supplies argument 17 to the TransactionController built in get().
   */
  private final Provider<DeviceConnectionSource> bankProvider;

  /**
   * Supplies argument 18 to the TransactionController built in get().
   */
  private final Provider<DeviceInfoSync> encryptionProvider;

  /**
   * Supplies argument 19 to the TransactionController built in get().
   */
  private final Provider<DeviceDisconnector2> authProvider;

  /**
   * Supplies argument 20 to the TransactionController built in get().
   */
  private final Provider<ProcessPaymentUseCase> keyProvider;

  /**
   * Supplies argument 21 to the TransactionController built in get().
   */
  private final Provider<CancelWorkflow> logProvider;

  /**
   * Supplies argument 22 to the TransactionController built in get().
   */
  private final Provider<PaymentDataLoader> configProvider;

  /**
   * Supplies argument 23, the last, to the TransactionController built in get().
   */
  private final Provider<EventDispatcher> networkProvider;

  /**
   * Private, so instances come only from create. A null provider is stored as is and fails only
   * when get() calls it.
   */
  private CoreComponentFactory(Provider<ConnectedDeviceHandler> cardServiceProvider,
      Provider<ConnectionChecker> receiptServiceProvider,
      Provider<DeviceDisconnector> signatureProvider,
      Provider<TransactionFlow2> printerProvider,
      Provider<ConnectedPaymentStarterForRequest> cardReaderProvider,
      Provider<ConnectedPaymentStarter> deviceProvider,
      Provider<ConnectedVoidStarter> paymentProvider,
      Provider<PaymentCanceller> tokenProvider,
      Provider<ConnectedDeviceFacade> accountProvider,
      Provider<CancelPaymentUseCase> terminalProvider,
      Provider<DisconnectFlow> sessionProvider,
      Provider<PaymentCallbackDispatcher> paymentDeviceProvider,
      Provider<DeviceConnector> transactionProvider,
      Provider<SaleWorkflow> cardDataProvider,
      Provider<TransactionSubmitter> cardInfoProvider,
      Provider<DeviceSupportChecker> settingsProvider,
      Provider<DeviceConnectionSource> bankProvider,
      Provider<DeviceInfoSync> encryptionProvider,
      Provider<DeviceDisconnector2> authProvider,
      Provider<ProcessPaymentUseCase> keyProvider,
      Provider<CancelWorkflow> logProvider,
      Provider<PaymentDataLoader> configProvider,
      Provider<EventDispatcher> networkProvider) {
    this.cardServiceProvider = cardServiceProvider;
    this.receiptServiceProvider = receiptServiceProvider;
    this.signatureProvider = signatureProvider;
    this.printerProvider = printerProvider;
    this.cardReaderProvider = cardReaderProvider;
    this.deviceProvider = deviceProvider;
    this.paymentProvider = paymentProvider;
    this.tokenProvider = tokenProvider;
    this.accountProvider = accountProvider;
    this.terminalProvider = terminalProvider;
    this.sessionProvider = sessionProvider;
    this.paymentDeviceProvider = paymentDeviceProvider;
    this.transactionProvider = transactionProvider;
    this.cardDataProvider = cardDataProvider;
    this.cardInfoProvider = cardInfoProvider;
    this.settingsProvider = settingsProvider;
    this.bankProvider = bankProvider;
    this.encryptionProvider = encryptionProvider;
    this.authProvider = authProvider;
    this.keyProvider = keyProvider;
    this.logProvider = logProvider;
    this.configProvider = configProvider;
    this.networkProvider = networkProvider;
  }

  /**
   * Forwards its 23 providers unchanged, in the same order, to the private constructor.
   */
  public static CoreComponentFactory create(Provider<ConnectedDeviceHandler> cardServiceProvider,
      Provider<ConnectionChecker> receiptServiceProvider,
      Provider<DeviceDisconnector> signatureProvider,
      Provider<TransactionFlow2> printerProvider,
      Provider<ConnectedPaymentStarterForRequest> cardReaderProvider,
      Provider<ConnectedPaymentStarter> deviceProvider,
      Provider<ConnectedVoidStarter> paymentProvider,
      Provider<PaymentCanceller> tokenProvider,
      Provider<ConnectedDeviceFacade> accountProvider,
      Provider<CancelPaymentUseCase> terminalProvider,
      Provider<DisconnectFlow> sessionProvider,
      Provider<PaymentCallbackDispatcher> paymentDeviceProvider,
      Provider<DeviceConnector> transactionProvider,
      Provider<SaleWorkflow> cardDataProvider,
      Provider<TransactionSubmitter> cardInfoProvider,
      Provider<DeviceSupportChecker> settingsProvider,
      Provider<DeviceConnectionSource> bankProvider,
      Provider<DeviceInfoSync> encryptionProvider,
      Provider<DeviceDisconnector2> authProvider,
      Provider<ProcessPaymentUseCase> keyProvider,
      Provider<CancelWorkflow> logProvider,
      Provider<PaymentDataLoader> configProvider,
      Provider<EventDispatcher> networkProvider) {
    return new CoreComponentFactory(cardServiceProvider, receiptServiceProvider, signatureProvider, printerProvider, cardReaderProvider, deviceProvider, paymentProvider, tokenProvider, accountProvider, terminalProvider, sessionProvider, paymentDeviceProvider, transactionProvider, cardDataProvider, cardInfoProvider, settingsProvider, bankProvider, encryptionProvider, authProvider, keyProvider, logProvider, configProvider, networkProvider);
  }

  @Override
  public final Object get() {
    // Java evaluates arguments left to right, so the providers are queried in field order, once
    // each per call. A provider that throws stops the build before any controller is made.
    return new TransactionController(cardServiceProvider.get(), receiptServiceProvider.get(), signatureProvider.get(), printerProvider.get(), cardReaderProvider.get(), deviceProvider.get(), paymentProvider.get(), tokenProvider.get(), accountProvider.get(), terminalProvider.get(), sessionProvider.get(), paymentDeviceProvider.get(), transactionProvider.get(), cardDataProvider.get(), cardInfoProvider.get(), settingsProvider.get(), bankProvider.get(), encryptionProvider.get(), authProvider.get(), keyProvider.get(), logProvider.get(), configProvider.get(), networkProvider.get());
  }
}
