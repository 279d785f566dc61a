/*
 * Builds a ReceiptLoader each time get() runs, drawing a TransactionRepository2, a PaymentService,
 * a PaymentGateway and a TokenService from the providers that create stores. The factory holds no
 * state beyond those four final references, so one instance can be reused for any number of get()
 * calls.
 */
package com.calvotro.payment.flow;

import com.calvotro.payment.model2.PaymentGateway;
import com.calvotro.payment.model2.PaymentService;
import com.calvotro.payment.model2.TokenService;
import com.calvotro.payment.model2.TransactionRepository2;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentFactory implements Factory {
  private final Provider<TransactionRepository2> session;

  private final Provider<PaymentService> account;

  private final Provider<PaymentGateway> driver;

  private final Provider<TokenService> balance;

  private PaymentFactory(Provider<TransactionRepository2> session,
      Provider<PaymentService> account, Provider<PaymentGateway> driver,
      Provider<TokenService> balance) {
    this.session=session;
    this.account=account;
    this.driver=driver;
    this.balance=balance;
  }

  @Override
  public final Object get() {
    // Providers are queried in constructor order; a provider that throws stops construction before
    // the later providers are reached.
    return new ReceiptLoader(session.get(), account.get(), driver.get(), balance.get());
  }

  public static PaymentFactory create(Provider<TransactionRepository2> session,
      Provider<PaymentService> account, Provider<PaymentGateway> driver,
      Provider<TokenService> balance) {
    return new PaymentFactory(session, account, driver, balance);
  }
}
