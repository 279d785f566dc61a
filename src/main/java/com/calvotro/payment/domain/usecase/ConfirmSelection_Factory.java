package com.calvotro.payment.domain.usecase;

import com.calvotro.payment.device.PaymentDevice2;
import com.calvotro.payment.model2.TransactionRepository2;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ConfirmSelection_Factory implements Factory<ConfirmSelection> {
  private final Provider<com.calvotro.payment.core.PaymentService> secureEntryServiceProvider;
  private final Provider<PaymentDevice2> paymentDeviceProvider;
  private final Provider<TransactionRepository2> transactionRepositoryProvider;

  public ConfirmSelection_Factory(Provider<com.calvotro.payment.core.PaymentService> secureEntryServiceProvider, Provider<PaymentDevice2> paymentDeviceProvider, Provider<TransactionRepository2> transactionRepositoryProvider) {
    this.secureEntryServiceProvider = secureEntryServiceProvider;
    this.paymentDeviceProvider = paymentDeviceProvider;
    this.transactionRepositoryProvider = transactionRepositoryProvider;
  }

  @Override
  public ConfirmSelection get() {
    return newInstance(secureEntryServiceProvider.get(), paymentDeviceProvider.get(), transactionRepositoryProvider.get());
  }

  public static ConfirmSelection_Factory create(Provider<com.calvotro.payment.core.PaymentService> secureEntryServiceProvider, Provider<PaymentDevice2> paymentDeviceProvider, Provider<TransactionRepository2> transactionRepositoryProvider) {
    return new ConfirmSelection_Factory(secureEntryServiceProvider, paymentDeviceProvider, transactionRepositoryProvider);
  }

  public static ConfirmSelection newInstance(com.calvotro.payment.core.PaymentService secureEntryService, PaymentDevice2 paymentDevice, TransactionRepository2 transactionRepository) {
    return new ConfirmSelection(secureEntryService, paymentDevice, transactionRepository);
  }
}
