/*
 * Dagger factory for the String named UserAgent. Each get() passes the provided Context to
 * ProvidersModule.provideUserAgent, which looks up the package version again each time. The
 * private constructor means instances come only through create.
 */
package com.calvotro.core.component.module;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProvideUserAgentFactory implements Factory<String> {
  private final ProvidersModule module;
  private final Provider<Context> contextProvider;

  private ProvideUserAgentFactory(ProvidersModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    return module.provideUserAgent(contextProvider.get());
  }

  public static ProvideUserAgentFactory create(ProvidersModule module, Provider<Context> contextProvider) {
    return new ProvideUserAgentFactory(module, contextProvider);
  }
}
