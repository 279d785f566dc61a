/*
 * Dagger factory for the String named MerchantID. Each get() passes the provided Context to
 * ProvidersModule.provideMerchantId, so the settings value is read again on every call. The
 * private constructor means instances are made only through create.
 */
package com.calvotro.core.component.module;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProvideMerchantIdFactory implements Factory<String> {
  private final ProvidersModule module;
  private final Provider<Context> contextProvider;

  private ProvideMerchantIdFactory(ProvidersModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    return module.provideMerchantId(contextProvider.get());
  }

  public static ProvideMerchantIdFactory create(ProvidersModule module, Provider<Context> contextProvider) {
    return new ProvideMerchantIdFactory(module, contextProvider);
  }
}
