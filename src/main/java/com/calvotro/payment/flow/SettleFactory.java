/*
 * Builds a TransactionWorkflow on each get() call from the TransactionRepository2, PaymentGateway,
 * TokenService and PaymentService providers stored by create. It takes the same four provider
 * types in the same order as RefundFactory but yields a TransactionWorkflow, so the two factories
 * are not interchangeable even though their create calls look alike.
 */
package com.calvotro.payment.flow;

import com.calvotro.payment.model2.PaymentGateway;
import com.calvotro.payment.model2.PaymentService;
import com.calvotro.payment.model2.TokenService;
import com.calvotro.payment.model2.TransactionRepository2;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettleFactory implements Factory {
  private final Provider<TransactionRepository2> session;

  private final Provider<PaymentGateway> driver;

  private final Provider<TokenService> balance;

  private final Provider<PaymentService> account;

  private SettleFactory(Provider<TransactionRepository2> session, Provider<PaymentGateway> driver,
      Provider<TokenService> balance, Provider<PaymentService> account) {
    this.session=session;
    this.driver=driver;
    this.balance=balance;
    this.account=account;
  }

  @Override
  public final Object get() {
    // Every get() queries all four providers again before constructing.
    return new TransactionWorkflow(session.get(), driver.get(), balance.get(), account.get());
  }

  public static SettleFactory create(Provider<TransactionRepository2> session,
      Provider<PaymentGateway> driver, Provider<TokenService> balance,
      Provider<PaymentService> account) {
    return new SettleFactory(session, driver, balance, account);
  }
}
