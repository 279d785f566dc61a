/*
 * Builds a CloverReaderPaymentImpl purely through its constructor from three dependencies: the
 * current-employee merchant lookup, the core payments services and an ICardReaderManager. Unlike
 * the reader-manager factories, it injects no fields afterwards, so the instance is complete as
 * soon as newInstance returns.
 */
package com.calvotro.sdk.gosdk.service.handler;

import com.calvotro.sdk.gosdk.core.domain.usecase.merchant.GetCurrentEmployeeMerchant;
import com.calvotro.sdk.gosdk.service.CorePaymentsServices;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CloverReaderPaymentImpl_Factory implements Factory<CloverReaderPaymentImpl> {
  private final Provider<GetCurrentEmployeeMerchant> getCurrentEmployeeMerchantProvider;

  private final Provider<CorePaymentsServices> corePaymentsServicesProvider;

  /**
   * Typed by the ICardReaderManager interface, so which implementation reaches the payment object
   * is decided by whatever binding supplies this provider.
   */
  private final Provider<ICardReaderManager> cardReaderManagerProvider;

  public CloverReaderPaymentImpl_Factory(
      Provider<GetCurrentEmployeeMerchant> getCurrentEmployeeMerchantProvider,
      Provider<CorePaymentsServices> corePaymentsServicesProvider,
      Provider<ICardReaderManager> cardReaderManagerProvider) {
    this.getCurrentEmployeeMerchantProvider = getCurrentEmployeeMerchantProvider;
    this.corePaymentsServicesProvider = corePaymentsServicesProvider;
    this.cardReaderManagerProvider = cardReaderManagerProvider;
  }

  @Override
  public final CloverReaderPaymentImpl get() {
    // All three providers are resolved on every call, in constructor order, and a new payment
    // object is returned each time.
    return newInstance(getCurrentEmployeeMerchantProvider.get(), corePaymentsServicesProvider.get(), cardReaderManagerProvider.get());
  }

  public static CloverReaderPaymentImpl_Factory create(
      Provider<GetCurrentEmployeeMerchant> getCurrentEmployeeMerchantProvider,
      Provider<CorePaymentsServices> corePaymentsServicesProvider,
      Provider<ICardReaderManager> cardReaderManagerProvider) {
    return new CloverReaderPaymentImpl_Factory(getCurrentEmployeeMerchantProvider, corePaymentsServicesProvider, cardReaderManagerProvider);
  }

  public static CloverReaderPaymentImpl newInstance(
      GetCurrentEmployeeMerchant getCurrentEmployeeMerchant,
      CorePaymentsServices corePaymentsServices, ICardReaderManager cardReaderManager) {
    return new CloverReaderPaymentImpl(getCurrentEmployeeMerchant, corePaymentsServices, cardReaderManager);
  }
}
