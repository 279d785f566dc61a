/*
 * Dagger factory for the String named URL. Each get() passes the provided Context to
 * ProvidersModule.provideUrl, which builds the internal server URL again on each call. Instances
 * come only from create.
 */
package com.calvotro.core.component.module;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProvideUrlFactory implements Factory<String> {
  private final ProvidersModule module;
  private final Provider<Context> contextProvider;

  private ProvideUrlFactory(ProvidersModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    return module.provideUrl(contextProvider.get());
  }

  public static ProvideUrlFactory create(ProvidersModule module, Provider<Context> contextProvider) {
    return new ProvideUrlFactory(module, contextProvider);
  }
}
