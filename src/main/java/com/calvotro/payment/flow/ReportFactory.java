/*
 * Builds a DeviceConnectionChecker on each get() call from five providers: device operations, the
 * payment service, the gateway, the device-package DeviceConnector and the TokenService. create
 * stores them unchanged, and get() draws one value from each in constructor order, so a failing
 * provider stops the build before any later provider is asked.
 */
package com.calvotro.payment.flow;

import com.calvotro.payment.device.DeviceOperations;
import com.calvotro.payment.model2.PaymentGateway;
import com.calvotro.payment.model2.PaymentService;
import com.calvotro.payment.model2.TokenService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReportFactory implements Factory {
  private final Provider<DeviceOperations> connector;

  private final Provider<PaymentService> account;

  private final Provider<PaymentGateway> driver;

  /**
   * Spelled out in full because, in this package, the plain name DeviceConnector resolves to the
   * flow-package class.
   */
  private final Provider<com.calvotro.payment.device.DeviceConnector> clock;

  private final Provider<TokenService> balance;

  private ReportFactory(Provider<DeviceOperations> connector, Provider<PaymentService> account,
      Provider<PaymentGateway> driver, Provider<com.calvotro.payment.device.DeviceConnector> clock,
      Provider<TokenService> balance) {
    this.connector=connector;
    this.account=account;
    this.driver=driver;
    this.clock=clock;
    this.balance=balance;
  }

  @Override
  public final Object get() {
    return new DeviceConnectionChecker(connector.get(), account.get(), driver.get(), clock.get(), balance.get());
  }

  public static ReportFactory create(Provider<DeviceOperations> connector,
      Provider<PaymentService> account, Provider<PaymentGateway> driver,
      Provider<com.calvotro.payment.device.DeviceConnector> clock, Provider<TokenService> balance) {
    return new ReportFactory(connector, account, driver, clock, balance);
  }
}
