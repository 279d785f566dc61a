package com.calvotro.payment.service.handler;

import com.calvotro.payment.domain.usecase.FetchKernelConfig;
import com.calvotro.payment.domain.usecase.RetryPINEntry;
import com.calvotro.payment.service.util.TransactionInfoBroadcaster;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ScaOnlinePinHandler_Factory implements Factory<ScaOnlinePinHandler> {
  private final Provider<RetryPINEntry> retryPINEntryProvider;
  private final Provider<SecureEntryHandler> secureEntryHandlerProvider;
  private final Provider<PaymentHandler> paymentHandlerProvider;
  private final Provider<TransactionInfoBroadcaster> transactionInfoBroadcasterProvider;
  private final Provider<FetchKernelConfig> fetchKernelConfigProvider;

  public ScaOnlinePinHandler_Factory(Provider<RetryPINEntry> retryPINEntryProvider,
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
  public ScaOnlinePinHandler get() {
    return newInstance(retryPINEntryProvider.get(), secureEntryHandlerProvider.get(), paymentHandlerProvider.get(), transactionInfoBroadcasterProvider.get(), fetchKernelConfigProvider.get());
  }

  public static ScaOnlinePinHandler_Factory create(Provider<RetryPINEntry> retryPINEntryProvider,
      Provider<SecureEntryHandler> secureEntryHandlerProvider,
      Provider<PaymentHandler> paymentHandlerProvider,
      Provider<TransactionInfoBroadcaster> transactionInfoBroadcasterProvider,
      Provider<FetchKernelConfig> fetchKernelConfigProvider) {
    return new ScaOnlinePinHandler_Factory(retryPINEntryProvider, secureEntryHandlerProvider, paymentHandlerProvider, transactionInfoBroadcasterProvider, fetchKernelConfigProvider);
  }

  public static ScaOnlinePinHandler newInstance(RetryPINEntry retryPINEntry,
      SecureEntryHandler secureEntryHandler,
      PaymentHandler paymentHandler,
      TransactionInfoBroadcaster transactionInfoBroadcaster,
      FetchKernelConfig fetchKernelConfig) {
    return new ScaOnlinePinHandler(retryPINEntry, secureEntryHandler, paymentHandler, transactionInfoBroadcaster, fetchKernelConfig);
  }
}
