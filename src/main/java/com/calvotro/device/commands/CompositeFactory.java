/*
 * Dagger factory that builds a SecureEntryManager from four injected providers: an EventBus2, a
 * TerminalConfig, a KernelRpcClient and an Android Context. The constructor is private, so
 * factories are made through the static create method. Each get call asks every provider for its
 * value and passes the results in a fixed order to a fresh SecureEntryManager. Whether those
 * dependencies are shared depends on the providers' own scoping.
 */
package com.calvotro.device.commands;

import android.content.Context;

import com.calvotro.reader.TerminalConfig;
import com.calvotro.kernel.rpc.KernelRpcClient;
import com.calvotro.payment.core.EventBus2;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CompositeFactory implements Factory {
  /**
   * Supplies the EventBus2, which is passed first to SecureEntryManager.
   */
  private final Provider<EventBus2> paymentProvider;

  private final Provider<TerminalConfig> configProvider;

  /**
   * Supplies the KernelRpcClient, which is passed third to SecureEntryManager.
   */
  private final Provider<KernelRpcClient> cardProvider;

  private final Provider<Context> contextProvider;

  private CompositeFactory(
      Provider<EventBus2> paymentProvider,
      Provider<TerminalConfig> configProvider,
      Provider<KernelRpcClient> cardProvider,
      Provider<Context> contextProvider) {
    this.paymentProvider = paymentProvider;
    this.configProvider = configProvider;
    this.cardProvider = cardProvider;
    this.contextProvider = contextProvider;
  }

  public static CompositeFactory create(
      Provider<EventBus2> paymentProvider,
      Provider<TerminalConfig> configProvider,
      Provider<KernelRpcClient> cardProvider,
      Provider<Context> contextProvider) {
    return new CompositeFactory(paymentProvider, configProvider, cardProvider, contextProvider);
  }

  @Override
  public final Object get() {
    // Providers are resolved in the same order as the SecureEntryManager constructor arguments.
    // Each call returns a new SecureEntryManager rather than a cached one.
    EventBus2 eventBus = paymentProvider.get();
    TerminalConfig terminalConfig = configProvider.get();
    KernelRpcClient kernelRpcClient = cardProvider.get();
    Context context = contextProvider.get();
    return new SecureEntryManager(eventBus, terminalConfig, kernelRpcClient, context);
  }
}
