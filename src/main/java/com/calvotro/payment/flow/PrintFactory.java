/*
 * Builds a ProcessPaymentUseCase on each get() call from five providers: repository, payment
 * service, gateway, PaymentDevice2 and the device-package DeviceConnector. create keeps them in
 * final fields, and get() asks each one once per call, in that order, so every use case receives
 * whatever the providers return at that moment.
 */
package com.calvotro.payment.flow;

import com.calvotro.payment.device.PaymentDevice2;
import com.calvotro.payment.model2.PaymentGateway;
import com.calvotro.payment.model2.PaymentService;
import com.calvotro.payment.model2.TransactionRepository2;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrintFactory implements Factory {
  private final Provider<TransactionRepository2> session;

  private final Provider<PaymentService> account;

  private final Provider<PaymentGateway> driver;

  private final Provider<PaymentDevice2> storage;

  /**
   * Named in full because the plain name DeviceConnector inside this package refers to the
   * flow-package class, not this device type.
   */
  private final Provider<com.calvotro.payment.device.DeviceConnector> clock;

  private PrintFactory(Provider<TransactionRepository2> session, Provider<PaymentService> account,
      Provider<PaymentGateway> driver, Provider<PaymentDevice2> storage,
      Provider<com.calvotro.payment.device.DeviceConnector> clock) {
    this.session=session;
    this.account=account;
    this.driver=driver;
    this.storage=storage;
    this.clock=clock;
  }

  @Override
  public final Object get() {
    return new ProcessPaymentUseCase(session.get(), account.get(), driver.get(), storage.get(), clock.get());
  }

  public static PrintFactory create(Provider<TransactionRepository2> session,
      Provider<PaymentService> account, Provider<PaymentGateway> driver,
      Provider<PaymentDevice2> storage, Provider<com.calvotro.payment.device.DeviceConnector> clock) {
    return new PrintFactory(session, account, driver, storage, clock);
  }
}
