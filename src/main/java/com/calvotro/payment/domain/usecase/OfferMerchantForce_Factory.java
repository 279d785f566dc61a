package com.calvotro.payment.domain.usecase;

import com.calvotro.payment.device.PaymentDevice2;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class OfferMerchantForce_Factory implements Factory<OfferMerchantForce> {
  private final Provider<PaymentDevice2> paymentDeviceProvider;

  public OfferMerchantForce_Factory(Provider<PaymentDevice2> paymentDeviceProvider) {
    this.paymentDeviceProvider = paymentDeviceProvider;
  }

  @Override
  public OfferMerchantForce get() {
    return newInstance(paymentDeviceProvider.get());
  }

  public static OfferMerchantForce_Factory create(Provider<PaymentDevice2> paymentDeviceProvider) {
    return new OfferMerchantForce_Factory(paymentDeviceProvider);
  }

  public static OfferMerchantForce newInstance(PaymentDevice2 paymentDevice) {
    return new OfferMerchantForce(paymentDevice);
  }
}
