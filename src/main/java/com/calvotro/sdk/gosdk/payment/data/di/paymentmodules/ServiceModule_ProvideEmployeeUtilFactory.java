/*
 * Supplies a PaymentInitializer through ServiceModule.provideEmployeeUtil, passing a Context
 * resolved from its provider on each get(). It differs from the Companion-based factory only in
 * which method it calls.
 */
package com.calvotro.sdk.gosdk.payment.data.di.paymentmodules;

import android.content.Context;

import com.calvotro.payment.converter2.PaymentInitializer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class ServiceModule_ProvideEmployeeUtilFactory implements Factory<PaymentInitializer>{

  private final Provider<Context> contextProvider;

  public ServiceModule_ProvideEmployeeUtilFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PaymentInitializer get() {
    // Nothing is cached, so each call yields whatever the module returns for the Context resolved
    // at that moment.
    return provideEmployeeUtil(contextProvider.get());
  }

  public static ServiceModule_ProvideEmployeeUtilFactory create(Provider<Context> contextProvider) {
    return new ServiceModule_ProvideEmployeeUtilFactory(contextProvider);
  }

  public static PaymentInitializer provideEmployeeUtil(Context context) {
    // A null result from the module is rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(ServiceModule.provideEmployeeUtil(context));
  }
}
