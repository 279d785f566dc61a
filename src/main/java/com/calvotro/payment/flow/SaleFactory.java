/*
 * Builds a SaleWorkflow on each get() call from the PaymentDevice2, device-package
 * DeviceConnector, PaymentGateway, TokenService and PaymentService providers. It shares
 * AuthFactory's first four dependencies in the same order, but its fifth is PaymentService rather
 * than TransactionRepository2, and it produces a SaleWorkflow rather than a CancelWorkflow.
 */
package com.calvotro.payment.flow;

import com.calvotro.payment.device.PaymentDevice2;
import com.calvotro.payment.model2.PaymentGateway;
import com.calvotro.payment.model2.PaymentService;
import com.calvotro.payment.model2.TokenService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SaleFactory implements Factory {
  private final Provider<PaymentDevice2> storage;

  private final Provider<com.calvotro.payment.device.DeviceConnector> clock;

  private final Provider<PaymentGateway> driver;

  private final Provider<TokenService> balance;

  private final Provider<PaymentService> account;

  private SaleFactory(Provider<PaymentDevice2> storage,
      Provider<com.calvotro.payment.device.DeviceConnector> clock, Provider<PaymentGateway> driver,
      Provider<TokenService> balance, Provider<PaymentService> account) {
    this.storage=storage;
    this.clock=clock;
    this.driver=driver;
    this.balance=balance;
    this.account=account;
  }

  @Override
  public final Object get() {
    // Returned as Object through the raw Factory interface, so callers cast to SaleWorkflow; each
    // call yields a new instance built from fresh provider calls.
    return new SaleWorkflow(storage.get(), clock.get(), driver.get(), balance.get(), account.get());
  }

  public static SaleFactory create(Provider<PaymentDevice2> storage,
      Provider<com.calvotro.payment.device.DeviceConnector> clock, Provider<PaymentGateway> driver,
      Provider<TokenService> balance, Provider<PaymentService> account) {
    return new SaleFactory(storage, clock, driver, balance, account);
  }
}
