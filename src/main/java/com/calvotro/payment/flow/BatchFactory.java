/*
 * Builds a new PaymentProcessor4 on every get() call from the TransactionRepository2 and
 * PaymentService providers given to create, which is the only way in because the constructor is
 * private.
 */
package com.calvotro.payment.flow;

import com.calvotro.payment.model2.PaymentService;
import com.calvotro.payment.model2.TransactionRepository2;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BatchFactory implements Factory {
  private final Provider<TransactionRepository2> session;

  private final Provider<PaymentService> account;

  private BatchFactory(Provider<TransactionRepository2> session, Provider<PaymentService> account) {
    this.session=session;
    this.account=account;
  }

  @Override
  public final Object get() {
    // Arguments are evaluated left to right, so session is asked first; if it throws, account is
    // never called.
    return new PaymentProcessor4(session.get(), account.get());
  }

  public static BatchFactory create(Provider<TransactionRepository2> session,
      Provider<PaymentService> account) {
    return new BatchFactory(session, account);
  }
}
