/*
 * Supplies a new PaymentCallbackDispatcher on every get() with no dependencies, and shares one
 * factory instance through a lazily initialized holder class.
 */
package com.calvotro.payment.converter2;

import dagger.internal.Factory;

public final class RuntimeFactory implements Factory<PaymentCallbackDispatcher> {
  @Override
  public PaymentCallbackDispatcher get() {
    return new PaymentCallbackDispatcher();
  }

  public static RuntimeFactory getInstance() {
    return Holder.instance;
  }

  static final class Holder {
    private static final RuntimeFactory instance = new RuntimeFactory();
  }
}
