/*
 * Builds the flow-package DeviceConnector on each get() call from the PaymentDevice2,
 * device-package DeviceConnector and TransactionRepository2 providers that create stores.
 */
package com.calvotro.payment.flow;

import com.calvotro.payment.device.PaymentDevice2;
import com.calvotro.payment.model2.TransactionRepository2;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VoidFactory implements Factory {
  private final Provider<PaymentDevice2> storage;

  /**
   * Must stay fully qualified: the unqualified DeviceConnector in get() resolves to this package's
   * class, so the two same-named types are told apart only by their package.
   */
  private final Provider<com.calvotro.payment.device.DeviceConnector> clock;

  private final Provider<TransactionRepository2> session;

  private VoidFactory(Provider<PaymentDevice2> storage,
      Provider<com.calvotro.payment.device.DeviceConnector> clock,
      Provider<TransactionRepository2> session) {
    this.storage=storage;
    this.clock=clock;
    this.session=session;
  }

  @Override
  public final Object get() {
    return new DeviceConnector(storage.get(), clock.get(), session.get());
  }

  public static VoidFactory create(Provider<PaymentDevice2> storage,
      Provider<com.calvotro.payment.device.DeviceConnector> clock,
      Provider<TransactionRepository2> session) {
    return new VoidFactory(storage, clock, session);
  }
}
