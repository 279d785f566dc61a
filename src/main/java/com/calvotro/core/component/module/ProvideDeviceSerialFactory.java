/*
 * Dagger factory for the String named DeviceSerial. Each get() passes the Context from its
 * provider to ProvidersModule.provideDeviceSerial, so nothing is cached here. The private
 * constructor means instances come only through create.
 */
package com.calvotro.core.component.module;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProvideDeviceSerialFactory implements Factory<String> {
  private final ProvidersModule module;
  private final Provider<Context> contextProvider;

  private ProvideDeviceSerialFactory(ProvidersModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    return module.provideDeviceSerial(contextProvider.get());
  }

  public static ProvideDeviceSerialFactory create(ProvidersModule module, Provider<Context> contextProvider) {
    return new ProvideDeviceSerialFactory(module, contextProvider);
  }
}
