/*
 * Dagger factory whose get() builds a new TransactionState on each call.
 */
package com.calvotro.payment.domain;

import dagger.internal.Factory;

public final class TransactionState_Factory implements Factory<TransactionState> {
  /**
   * One shared factory, returned by every create(), since there are no providers to hold.
   */
  private static final TransactionState_Factory INSTANCE = new TransactionState_Factory();

  @Override
  public TransactionState get() {
    return newInstance();
  }

  public static TransactionState_Factory create() {
    return INSTANCE;
  }

  public static TransactionState newInstance() {
    return new TransactionState();
  }
}
