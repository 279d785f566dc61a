/*
 * Dagger factory that, on each get call, takes a TerminalConfig from its provider and wraps it in
 * a new KernelTransactionAdapter. The constructor is private, so factories come only from create.
 */
package com.calvotro.device.commands;

import com.calvotro.reader.TerminalConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfigFactory implements Factory {
  private final Provider<TerminalConfig> provider;

  private ConfigFactory(Provider<TerminalConfig> provider) {
    this.provider = provider;
  }

  public static ConfigFactory create(Provider<TerminalConfig> provider) {
    return new ConfigFactory(provider);
  }

  @Override
  public final Object get() {
    TerminalConfig terminalConfig = provider.get();
    return new KernelTransactionAdapter(terminalConfig);
  }
}
