/*
 * Dagger factory that takes the same five provider types as OnlinePinHandlerFactory, in the same
 * order, but builds a new PinRetryProcessor from their values on each get(). The
 * SecureEntryController and PaymentOrchestrator it receives are the types built by
 * SecureEntryControllerFactory and ExtendedComponentFactory.
 */
package com.calvotro.payment.factories;

import com.calvotro.payment.flow.ConfigFetcher;
import com.calvotro.payment.flow.PaymentProcessor2;
import com.calvotro.payment.converter2.PaymentCallbackDispatcher;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PinRetryProcessorFactory implements Factory {

  private final Provider<PaymentProcessor2> resourceProvider;

  private final Provider<SecureEntryController> processorProvider;

  private final Provider<PaymentOrchestrator> helperProvider;

  private final Provider<PaymentCallbackDispatcher> deviceProvider;

  private final Provider<ConfigFetcher> configProvider;

  /**
   * Only create calls this constructor; the providers are kept and not called here.
   */
  private PinRetryProcessorFactory(Provider<PaymentProcessor2> resourceProvider,
      Provider<SecureEntryController> processorProvider,
      Provider<PaymentOrchestrator> helperProvider,
      Provider<PaymentCallbackDispatcher> deviceProvider,
      Provider<ConfigFetcher> configProvider) {
    this.resourceProvider = resourceProvider;
    this.processorProvider = processorProvider;
    this.helperProvider = helperProvider;
    this.deviceProvider = deviceProvider;
    this.configProvider = configProvider;
  }

  public static PinRetryProcessorFactory create(Provider<PaymentProcessor2> resourceProvider,
      Provider<SecureEntryController> processorProvider,
      Provider<PaymentOrchestrator> helperProvider,
      Provider<PaymentCallbackDispatcher> deviceProvider,
      Provider<ConfigFetcher> configProvider) {
    return new PinRetryProcessorFactory(resourceProvider, processorProvider, helperProvider, deviceProvider, configProvider);
  }

  @Override
  public final Object get() {
    // Each provider is queried once per call, left to right, and the result is returned as an
    // Object that callers cast.
    return new PinRetryProcessor(resourceProvider.get(), processorProvider.get(), helperProvider.get(), deviceProvider.get(), configProvider.get());
  }
}
