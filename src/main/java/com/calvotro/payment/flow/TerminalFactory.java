/*
 * Builds the use case named in the class comment on each get() call, using four providers stored
 * by create. The PaymentService here is the core-package type, not the model2 type the other
 * factories in this package use, and Provider generics are invariant, so a provider of one cannot
 * be passed where the other is expected.
 */
package com.calvotro.payment.flow;

import com.calvotro.payment.core.PaymentService;
import com.calvotro.payment.device.PaymentDevice2;
import com.calvotro.payment.model2.TransactionRepository2;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Despite the name, get() builds a CancelPaymentUseCase, which also takes an PaymentService.
 */
public final class TerminalFactory implements Factory {
  private final Provider<PaymentDevice2> storage;

  private final Provider<PaymentService> printer;

  /**
   * Fully qualified because the plain name DeviceConnector in this package means the flow-package
   * class.
   */
  private final Provider<com.calvotro.payment.device.DeviceConnector> clock;

  private final Provider<TransactionRepository2> session;

  private TerminalFactory(Provider<PaymentDevice2> storage, Provider<PaymentService> printer,
      Provider<com.calvotro.payment.device.DeviceConnector> clock,
      Provider<TransactionRepository2> session) {
    this.storage=storage;
    this.printer=printer;
    this.clock=clock;
    this.session=session;
  }

  @Override
  public final Object get() {
    // Arguments are evaluated left to right (storage, printer, clock, session), and an exception
    // from any of them stops construction.
    return new CancelPaymentUseCase(storage.get(), printer.get(), clock.get(), session.get());
  }

  public static TerminalFactory create(Provider<PaymentDevice2> storage,
      Provider<PaymentService> printer, Provider<com.calvotro.payment.device.DeviceConnector> clock,
      Provider<TransactionRepository2> session) {
    return new TerminalFactory(storage, printer, clock, session);
  }
}
