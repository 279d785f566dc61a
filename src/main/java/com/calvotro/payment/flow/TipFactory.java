/*
 * Builds a RefundProcessor on each get() call from the TransactionRepository2, PaymentGateway and
 * PaymentService providers that create stores. The factory keeps no other state, so repeated calls
 * differ only in what the providers return.
 */
package com.calvotro.payment.flow;

import com.calvotro.payment.model2.PaymentGateway;
import com.calvotro.payment.model2.PaymentService;
import com.calvotro.payment.model2.TransactionRepository2;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TipFactory implements Factory {
  private final Provider<TransactionRepository2> session;

  private final Provider<PaymentGateway> driver;

  private final Provider<PaymentService> account;

  private TipFactory(Provider<TransactionRepository2> session, Provider<PaymentGateway> driver,
      Provider<PaymentService> account) {
    this.session=session;
    this.driver=driver;
    this.account=account;
  }

  @Override
  public final Object get() {
    // Returned as Object through the raw Factory type, so callers cast the result to
    // RefundProcessor.
    return new RefundProcessor(session.get(), driver.get(), account.get());
  }

  public static TipFactory create(Provider<TransactionRepository2> session,
      Provider<PaymentGateway> driver, Provider<PaymentService> account) {
    return new TipFactory(session, driver, account);
  }
}
