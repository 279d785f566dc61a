/*
 * Builds a PaymentResolver each time get() is called, from providers that create stores in the
 * order repository, gateway, TokenService, PaymentService. This parameter order differs from
 * PaymentFactory's, so calls to create must follow this signature; because the four types are
 * distinct, the compiler rejects a swap.
 */
package com.calvotro.payment.flow;

import com.calvotro.payment.model2.PaymentGateway;
import com.calvotro.payment.model2.PaymentService;
import com.calvotro.payment.model2.TokenService;
import com.calvotro.payment.model2.TransactionRepository2;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RefundFactory implements Factory {
  private final Provider<TransactionRepository2> session;

  private final Provider<PaymentGateway> driver;

  private final Provider<TokenService> balance;

  private final Provider<PaymentService> account;

  private RefundFactory(Provider<TransactionRepository2> session, Provider<PaymentGateway> driver,
      Provider<TokenService> balance, Provider<PaymentService> account) {
    this.session=session;
    this.driver=driver;
    this.balance=balance;
    this.account=account;
  }

  @Override
  public final Object get() {
    // A fresh PaymentResolver is returned on every call; whether callers share dependencies
    // depends only on the providers.
    return new PaymentResolver(session.get(), driver.get(), balance.get(), account.get());
  }

  public static RefundFactory create(Provider<TransactionRepository2> session,
      Provider<PaymentGateway> driver, Provider<TokenService> balance,
      Provider<PaymentService> account) {
    return new RefundFactory(session, driver, balance, account);
  }
}
