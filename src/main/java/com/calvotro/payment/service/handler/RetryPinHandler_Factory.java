package com.calvotro.payment.service.handler;

import com.calvotro.payment.domain.usecase.FetchKernelConfig;
import com.calvotro.payment.domain.usecase.RetryPINEntry;
import com.calvotro.payment.service.util.TransactionInfoBroadcaster;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RetryPinHandler_Factory implements Factory<RetryPinHandler> {
  private final Provider<RetryPINEntry> retryPINEntryProvider;
  private final Provider<SecureEntryHandler> secureEntryHandlerProvider;
  private final Provider<PaymentHandler> paymentHandlerProvider;
  private final Provider<TransactionInfoBroadcaster> transactionInfoBroadcasterProvider;
  private final Provider<FetchKernelConfig> fetchKernelConfigProvider;

  public RetryPinHandler_Factory(Provider<RetryPINEntry> retryPINEntryProvider,
      Provider<SecureEntryHandler> secureEntryHandlerProvider,
      Provider<PaymentHandler> paymentHandlerProvider,
      Provider<TransactionInfoBroadcaster> transactionInfoBroadcasterProvider,
      Provider<FetchKernelConfig> fetchKernelConfigProvider) {
    this.retryPINEntryProvider = retryPINEntryProvider;
    this.secureEntryHandlerProvider = secureEntryHandlerProvider;
    this.paymentHandlerProvider = paymentHandlerProvider;
    this.transactionInfoBroadcasterProvider = transactionInfoBroadcasterProvider;
    this.fetchKernelConfigProvider = fetchKernelConfigProvider;
  }

  @Override
  public RetryPinHandler get() {
    return newInstance(retryPINEntryProvider.get(), secureEntryHandlerProvider.get(), paymentHandlerProvider.get(), transactionInfoBroadcasterProvider.get(), fetchKernelConfigProvider.get());
  }

  public static RetryPinHandler_Factory create(Provider<RetryPINEntry> retryPINEntryProvider,
      Provider<SecureEntryHandler> secureEntryHandlerProvider,
      Provider<PaymentHandler> paymentHandlerProvider,
      Provider<TransactionInfoBroadcaster> transactionInfoBroadcasterProvider,
      Provider<FetchKernelConfig> fetchKernelConfigProvider) {
    return new RetryPinHandler_Factory(retryPINEntryProvider, secureEntryHandlerProvider, paymentHandlerProvider, transactionInfoBroadcasterProvider, fetchKernelConfigProvider);
  }

  public static RetryPinHandler newInstance(RetryPINEntry retryPINEntry,
      SecureEntryHandler secureEntryHandler,
      PaymentHandler paymentHandler,
      TransactionInfoBroadcaster transactionInfoBroadcaster,
      FetchKernelConfig fetchKernelConfig) {
    return new RetryPinHandler(retryPINEntry, secureEntryHandler, paymentHandler, transactionInfoBroadcaster, fetchKernelConfig);
  }
}
