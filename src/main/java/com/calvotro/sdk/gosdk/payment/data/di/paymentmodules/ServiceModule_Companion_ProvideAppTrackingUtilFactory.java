/*
 * Exposes a CardDataHolder from ServiceModule.Companion.provideAppTrackingUtil, which takes no
 * arguments. The factory holds no state, so one shared instance serves every caller.
 */
package com.calvotro.sdk.gosdk.payment.data.di.paymentmodules;

import com.calvotro.payment.data.mapper.CardDataHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class ServiceModule_Companion_ProvideAppTrackingUtilFactory implements Factory<CardDataHolder>{

  @Override
  public CardDataHolder get() {
    return provideAppTrackingUtil();
  }

  public static ServiceModule_Companion_ProvideAppTrackingUtilFactory create() {
    // Returns the holder's single instance. The nested class is initialised on the first call, and
    // the JVM runs that initialisation only once across threads.
    return InstanceHolder.INSTANCE;
  }

  public static CardDataHolder provideAppTrackingUtil() {
    // Throws a NullPointerException if the companion method yields null.
    return Preconditions.checkNotNullFromProvides(ServiceModule.Companion.provideAppTrackingUtil());
  }

  private static final class InstanceHolder {
    private static final ServiceModule_Companion_ProvideAppTrackingUtilFactory INSTANCE = new ServiceModule_Companion_ProvideAppTrackingUtilFactory();
  }
}
