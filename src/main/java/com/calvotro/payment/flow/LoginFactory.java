/*
 * Builds a new FetchPaymentUseCase on each get() call, passing the TransactionRepository2 value
 * first and the PaymentService value second, the same order in which create receives them.
 */
package com.calvotro.payment.flow;

import com.calvotro.payment.model2.PaymentService;
import com.calvotro.payment.model2.TransactionRepository2;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginFactory implements Factory {
  private final Provider<TransactionRepository2> session;

  private final Provider<PaymentService> account;

  private LoginFactory(Provider<TransactionRepository2> session, Provider<PaymentService> account) {
    this.session=session;
    this.account=account;
  }

  @Override
  public final Object get() {
    // Both providers are queried again on every call, so repeated get() calls never hand back the
    // same FetchPaymentUseCase object.
    return new FetchPaymentUseCase(session.get(), account.get());
  }

  public static LoginFactory create(Provider<TransactionRepository2> session,
      Provider<PaymentService> account) {
    return new LoginFactory(session, account);
  }
}
