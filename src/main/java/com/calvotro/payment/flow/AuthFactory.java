/*
 * Supplies CancelWorkflow instances through the Dagger Factory contract. create stores five
 * javax.inject providers, and each get() call asks every provider for a value and passes the five
 * results to a new CancelWorkflow. Nothing is cached here, so whether instances share dependencies
 * depends on the providers passed in.
 */
package com.calvotro.payment.flow;

import com.calvotro.payment.device.PaymentDevice2;
import com.calvotro.payment.model2.PaymentGateway;
import com.calvotro.payment.model2.TokenService;
import com.calvotro.payment.model2.TransactionRepository2;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthFactory implements Factory {
  private final Provider<PaymentDevice2> storage;

  /**
   * Fully qualified because, inside this package, a plain DeviceConnector names the flow-package
   * class that VoidFactory builds, not this device type.
   */
  private final Provider<com.calvotro.payment.device.DeviceConnector> clock;

  private final Provider<PaymentGateway> driver;

  private final Provider<TokenService> balance;

  private final Provider<TransactionRepository2> session;

  private AuthFactory(Provider<PaymentDevice2> storage,
      Provider<com.calvotro.payment.device.DeviceConnector> clock, Provider<PaymentGateway> driver,
      Provider<TokenService> balance, Provider<TransactionRepository2> session) {
    this.storage=storage;
    this.clock=clock;
    this.driver=driver;
    this.balance=balance;
    this.session=session;
  }

  @Override
  public final Object get() {
    return new CancelWorkflow(storage.get(), clock.get(), driver.get(), balance.get(), session.get());
  }

  public static AuthFactory create(Provider<PaymentDevice2> storage,
      Provider<com.calvotro.payment.device.DeviceConnector> clock, Provider<PaymentGateway> driver,
      Provider<TokenService> balance, Provider<TransactionRepository2> session) {
    return new AuthFactory(storage, clock, driver, balance, session);
  }
}
