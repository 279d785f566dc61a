/*
 * Dagger factory for the String named DeviceID. Each get() takes the current Context from its
 * provider and passes it to ProvidersModule.provideDeviceId, so the value is read again on every
 * call. The constructor is private, so instances come only from create.
 */
package com.calvotro.core.component.module;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProvideDeviceIdFactory implements Factory<String> {
  private final ProvidersModule module;
  private final Provider<Context> contextProvider;

  private ProvideDeviceIdFactory(ProvidersModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    return module.provideDeviceId(contextProvider.get());
  }

  public static ProvideDeviceIdFactory create(ProvidersModule module, Provider<Context> contextProvider) {
    return new ProvideDeviceIdFactory(module, contextProvider);
  }
}
