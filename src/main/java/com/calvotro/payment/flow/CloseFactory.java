/*
 * Builds a new SubmitRequestUseCase on each get() call from the stored PaymentService and
 * TransactionRepository2 providers; the static create is the only entry point.
 */
package com.calvotro.payment.flow;

import com.calvotro.payment.model2.PaymentService;
import com.calvotro.payment.model2.TransactionRepository2;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CloseFactory implements Factory {
  private final Provider<PaymentService> account;

  private final Provider<TransactionRepository2> session;

  private CloseFactory(Provider<PaymentService> account,
      Provider<TransactionRepository2> session) {
    // No null check is made on the providers, so a null one shows up only later, as a
    // NullPointerException inside get().
    this.account=account;
    this.session=session;
  }

  @Override
  public final Object get() {
    return new SubmitRequestUseCase(account.get(), session.get());
  }

  public static CloseFactory create(Provider<PaymentService> account,
      Provider<TransactionRepository2> session) {
    return new CloseFactory(account, session);
  }
}
