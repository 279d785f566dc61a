/*
 * Dagger factory that, on each get(), asks its five providers for a PaymentProcessor2, a
 * SecureEntryController, a PaymentOrchestrator, a PaymentCallbackDispatcher and a ConfigFetcher,
 * and passes them in that order to a new OnlinePinHandler. The second and third are the types that
 * SecureEntryControllerFactory and ExtendedComponentFactory build.
 */
package com.calvotro.payment.factories;

import com.calvotro.payment.flow.ConfigFetcher;
import com.calvotro.payment.flow.PaymentProcessor2;
import com.calvotro.payment.converter2.PaymentCallbackDispatcher;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OnlinePinHandlerFactory implements Factory {

  private final Provider<PaymentProcessor2> resourceProvider;

  private final Provider<SecureEntryController> processorProvider;

  private final Provider<PaymentOrchestrator> helperProvider;

  private final Provider<PaymentCallbackDispatcher> deviceProvider;

  private final Provider<ConfigFetcher> configProvider;

  /**
   * Only create calls this constructor; it stores the providers without fetching anything.
   */
  private OnlinePinHandlerFactory(Provider<PaymentProcessor2> resourceProvider,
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

  public static OnlinePinHandlerFactory create(Provider<PaymentProcessor2> resourceProvider,
      Provider<SecureEntryController> processorProvider,
      Provider<PaymentOrchestrator> helperProvider,
      Provider<PaymentCallbackDispatcher> deviceProvider,
      Provider<ConfigFetcher> configProvider) {
    return new OnlinePinHandlerFactory(resourceProvider, processorProvider, helperProvider, deviceProvider, configProvider);
  }

  @Override
  public final Object get() {
    // Providers are queried left to right, once each per call. A new handler is returned every
    // time, typed as a plain Object.
    return new OnlinePinHandler(resourceProvider.get(), processorProvider.get(), helperProvider.get(), deviceProvider.get(), configProvider.get());
  }
}
