/*
 * Dagger factory for the String named EmployeeId. Each get() passes the provided Context to
 * ProvidersModule.provideEmployeeId, which runs both content queries again and can return null.
 * Instances come only from create.
 */
package com.calvotro.core.component.module;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProvideEmployeeIdFactory implements Factory<String> {
  private final ProvidersModule module;
  private final Provider<Context> contextProvider;

  private ProvideEmployeeIdFactory(ProvidersModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    return module.provideEmployeeId(contextProvider.get());
  }

  public static ProvideEmployeeIdFactory create(
      ProvidersModule module, Provider<Context> contextProvider) {
    return new ProvideEmployeeIdFactory(module, contextProvider);
  }
}
