/*
 * Dagger factory for ServiceImpl that holds providers for an EmvTransactionService, a
 * KernelSession, an Android Context, an EventBus2 and a TerminalConfig. The constructor is
 * private, so the static create method is the only entry point; it stores the five providers. Each
 * later get call resolves all five and passes the results in that same order to a new ServiceImpl.
 * Nothing is cached here, so every get yields a separate ServiceImpl.
 */
package com.calvotro.device.reader.commands.service;

import android.content.Context;

import com.calvotro.reader.TerminalConfig;
import com.calvotro.contactless.command.EmvTransactionService;
import com.calvotro.payment.kernel.entry.KernelSession;
import com.calvotro.payment.core.EventBus2;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceFactory implements Factory {
  private final Provider<EmvTransactionService> serviceProvider;

  /**
   * Supplies the KernelSession, which is passed second to ServiceImpl.
   */
  private final Provider<KernelSession> helperProvider;

  private final Provider<Context> contextProvider;

  private final Provider<EventBus2> paymentProvider;

  private final Provider<TerminalConfig> configProvider;

  private ServiceFactory(
      Provider<EmvTransactionService> serviceProvider,
      Provider<KernelSession> helperProvider,
      Provider<Context> contextProvider,
      Provider<EventBus2> paymentProvider,
      Provider<TerminalConfig> configProvider) {
    this.serviceProvider = serviceProvider;
    this.helperProvider = helperProvider;
    this.contextProvider = contextProvider;
    this.paymentProvider = paymentProvider;
    this.configProvider = configProvider;
  }

  public static ServiceFactory create(
      Provider<EmvTransactionService> serviceProvider,
      Provider<KernelSession> helperProvider,
      Provider<Context> contextProvider,
      Provider<EventBus2> paymentProvider,
      Provider<TerminalConfig> configProvider) {
    return new ServiceFactory(
        serviceProvider, helperProvider, contextProvider, paymentProvider, configProvider);
  }

  @Override
  public final Object get() {
    // Each provider is asked once per call, and its result goes to the matching ServiceImpl
    // parameter position.
    EmvTransactionService emvTransactionService = serviceProvider.get();
    KernelSession kernelSession = helperProvider.get();
    Context context = contextProvider.get();
    EventBus2 eventBus = paymentProvider.get();
    TerminalConfig terminalConfig = configProvider.get();
    return new ServiceImpl(
        emvTransactionService, kernelSession, context, eventBus, terminalConfig);
  }
}
