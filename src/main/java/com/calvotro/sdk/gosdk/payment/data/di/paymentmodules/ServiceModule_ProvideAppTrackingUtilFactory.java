/*
 * Calls ServiceModule.provideAppTrackingUtil directly rather than through Companion, and returns
 * its CardDataHolder. A single stateless factory instance is shared.
 */
package com.calvotro.sdk.gosdk.payment.data.di.paymentmodules;

import com.calvotro.payment.data.mapper.CardDataHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class ServiceModule_ProvideAppTrackingUtilFactory implements Factory<CardDataHolder>{

  @Override
  public CardDataHolder get() {
    return provideAppTrackingUtil();
  }

  public static ServiceModule_ProvideAppTrackingUtilFactory create() {
    // Lazy holder: the instance is built on the first create() call and reused afterwards.
    return InstanceHolder.INSTANCE;
  }

  public static CardDataHolder provideAppTrackingUtil() {
    // A null result becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(ServiceModule.provideAppTrackingUtil());
  }

  private static final class InstanceHolder {
    private static final ServiceModule_ProvideAppTrackingUtilFactory INSTANCE = new ServiceModule_ProvideAppTrackingUtilFactory();
  }
}
