/*
 * Builds a PaymentProcessor3 from the TransactionRepository2, PaymentService, PaymentGateway and
 * TokenService providers each time get() is called. The static create is the only public way to
 * obtain the factory, and the stored providers never change after construction.
 */
package com.calvotro.payment.flow;

import com.calvotro.payment.model2.PaymentGateway;
import com.calvotro.payment.model2.PaymentService;
import com.calvotro.payment.model2.TokenService;
import com.calvotro.payment.model2.TransactionRepository2;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReceiptFactory implements Factory {
  private final Provider<TransactionRepository2> session;

  private final Provider<PaymentService> account;

  private final Provider<PaymentGateway> driver;

  private final Provider<TokenService> balance;

  private ReceiptFactory(Provider<TransactionRepository2> session,
      Provider<PaymentService> account, Provider<PaymentGateway> driver,
      Provider<TokenService> balance) {
    this.session=session;
    this.account=account;
    this.driver=driver;
    this.balance=balance;
  }

  @Override
  public final Object get() {
    // Each get() makes four provider calls, left to right; an exception from any of them ends the
    // call before a PaymentProcessor3 is constructed.
    return new PaymentProcessor3(session.get(), account.get(), driver.get(), balance.get());
  }

  public static ReceiptFactory create(Provider<TransactionRepository2> session,
      Provider<PaymentService> account, Provider<PaymentGateway> driver,
      Provider<TokenService> balance) {
    return new ReceiptFactory(session, account, driver, balance);
  }
}
