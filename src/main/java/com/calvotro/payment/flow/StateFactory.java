/*
 * Builds a PaymentRepository on each get() call from the TransactionRepository2, TokenService,
 * PaymentGateway and PaymentService providers. Its create takes TokenService second and
 * PaymentGateway third, unlike SettleFactory; because the types are distinct, a misordered call
 * fails to compile instead of wiring the wrong dependency.
 */
package com.calvotro.payment.flow;

import com.calvotro.payment.model2.PaymentGateway;
import com.calvotro.payment.model2.PaymentService;
import com.calvotro.payment.model2.TokenService;
import com.calvotro.payment.model2.TransactionRepository2;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StateFactory implements Factory {
  private final Provider<TransactionRepository2> session;

  private final Provider<TokenService> balance;

  private final Provider<PaymentGateway> driver;

  private final Provider<PaymentService> account;

  private StateFactory(Provider<TransactionRepository2> session,
      Provider<TokenService> balance, Provider<PaymentGateway> driver,
      Provider<PaymentService> account) {
    this.session=session;
    this.balance=balance;
    this.driver=driver;
    this.account=account;
  }

  @Override
  public final Object get() {
    // A new PaymentRepository is constructed on every call, and the factory caches nothing, so any
    // single-instance behaviour must come from the providers.
    return new PaymentRepository(session.get(), balance.get(), driver.get(), account.get());
  }

  public static StateFactory create(Provider<TransactionRepository2> session,
      Provider<TokenService> balance, Provider<PaymentGateway> driver,
      Provider<PaymentService> account) {
    return new StateFactory(session, balance, driver, account);
  }
}
