/*
 * Supplies the RealmConfiguration that PaymentDatabaseModule.providesSGBDBRealmConfiguration
 * builds from an Android Context. Context is read from its provider on each get(), so the module
 * is asked for a configuration every time unless the binding is scoped.
 */
package com.calvotro.sdk.gosdk.payment.data.di.paymentmodules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.realm.RealmConfiguration;

import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class PaymentDatabaseModule_ProvidesSGBDBRealmConfigurationFactory implements Factory<RealmConfiguration>{

  private final PaymentDatabaseModule module;

  private final Provider<Context> contextProvider;

  public PaymentDatabaseModule_ProvidesSGBDBRealmConfigurationFactory(
      PaymentDatabaseModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RealmConfiguration get() {
    // Context is fetched at call time, which lets the factory be created before a Context is
    // resolved.
    return providesSGBDBRealmConfiguration(module, contextProvider.get());
  }

  public static PaymentDatabaseModule_ProvidesSGBDBRealmConfigurationFactory create(
      PaymentDatabaseModule module, Provider<Context> contextProvider) {
    return new PaymentDatabaseModule_ProvidesSGBDBRealmConfigurationFactory(module, contextProvider);
  }

  public static RealmConfiguration providesSGBDBRealmConfiguration(PaymentDatabaseModule instance,
      Context context) {
    // A null configuration from the module causes a NullPointerException instead of being handed
    // to the code that opens Realm.
    return Preconditions.checkNotNullFromProvides(instance.providesSGBDBRealmConfiguration(context));
  }
}
