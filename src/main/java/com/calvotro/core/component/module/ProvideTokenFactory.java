/*
 * Dagger factory for the String named Token. Each get() passes the provided Context to
 * ProvidersModule.provideToken, so the stored value is read again each time. Instances are made
 * only through create, because the constructor is private.
 */
package com.calvotro.core.component.module;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProvideTokenFactory implements Factory<String> {
  private final ProvidersModule module;
  private final Provider<Context> contextProvider;

  private ProvideTokenFactory(ProvidersModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    return module.provideToken(contextProvider.get());
  }

  public static ProvideTokenFactory create(ProvidersModule module, Provider<Context> contextProvider) {
    return new ProvideTokenFactory(module, contextProvider);
  }
}
