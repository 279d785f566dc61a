/*
 * Dagger factory that returns a new AcceptLanguageProvider on every get(). It calls the
 * no-argument constructor and then sets the context through
 * AcceptLanguageProviderMembersInjector.injectContext from the Context provider, so callers never
 * share an instance.
 */
package com.calvotro.core;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AcceptLanguageProviderFactory implements Factory<AcceptLanguageProvider> {
  private final Provider<Context> contextProvider;

  private AcceptLanguageProviderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AcceptLanguageProvider get() {
    AcceptLanguageProvider instance = new AcceptLanguageProvider();
    AcceptLanguageProviderMembersInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static AcceptLanguageProviderFactory create(Provider<Context> contextProvider) {
    return new AcceptLanguageProviderFactory(contextProvider);
  }
}
