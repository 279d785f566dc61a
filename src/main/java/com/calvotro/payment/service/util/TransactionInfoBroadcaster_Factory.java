package com.calvotro.payment.service.util;

import dagger.internal.Factory;

public final class TransactionInfoBroadcaster_Factory implements Factory<TransactionInfoBroadcaster> {
  @Override
  public TransactionInfoBroadcaster get() {
    return newInstance();
  }

  public static TransactionInfoBroadcaster_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TransactionInfoBroadcaster newInstance() {
    return new TransactionInfoBroadcaster();
  }

  private static final class InstanceHolder {
    private static final TransactionInfoBroadcaster_Factory INSTANCE = new TransactionInfoBroadcaster_Factory();
  }
}
