/*
 * Supplies a PaymentInitializer by passing a Context to
 * ServiceModule.Companion.provideEmployeeUtil. It holds only the Context provider, which is read
 * on each get(), and the result must be non-null.
 */
package com.calvotro.sdk.gosdk.payment.data.di.paymentmodules;

import android.content.Context;

import com.calvotro.payment.converter2.PaymentInitializer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class ServiceModule_Companion_ProvideEmployeeUtilFactory implements Factory<PaymentInitializer>{

  private final Provider<Context> contextProvider;

  public ServiceModule_Companion_ProvideEmployeeUtilFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PaymentInitializer get() {
    // Nothing is cached, so every call resolves Context again and asks the companion method for a
    // new result.
    return provideEmployeeUtil(contextProvider.get());
  }

  public static ServiceModule_Companion_ProvideEmployeeUtilFactory create(
      Provider<Context> contextProvider) {
    return new ServiceModule_Companion_ProvideEmployeeUtilFactory(contextProvider);
  }

  // Usable without a factory instance. The null check still applies to the companion's return
  // value.
  public static PaymentInitializer provideEmployeeUtil(Context context) {
    return Preconditions.checkNotNullFromProvides(ServiceModule.Companion.provideEmployeeUtil(context));
  }
}
