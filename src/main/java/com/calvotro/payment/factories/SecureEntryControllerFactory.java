/*
 * Dagger factory that holds six providers and, on each get(), builds a new SecureEntryController
 * from a PaymentFlow, PinEntryProcessor, PaymentStarter, PaymentCallbackDispatcher,
 * EventDispatcher and DeviceSupportChecker, in that order. Its output type is what
 * OnlinePinHandlerFactory and PinRetryProcessorFactory take as their second provider.
 */
package com.calvotro.payment.factories;

import com.calvotro.payment.flow.DeviceSupportChecker;
import com.calvotro.payment.flow.EventDispatcher;
import com.calvotro.payment.flow.PaymentFlow;
import com.calvotro.payment.flow.PaymentStarter;
import com.calvotro.payment.flow.PinEntryProcessor;
import com.calvotro.payment.converter2.PaymentCallbackDispatcher;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SecureEntryControllerFactory implements Factory {

  private final Provider<PaymentFlow> sourceProvider;

  private final Provider<PinEntryProcessor> bridgeProvider;

  private final Provider<PaymentStarter> adapterProvider;

  private final Provider<PaymentCallbackDispatcher> deviceProvider;

  private final Provider<EventDispatcher> authProvider;

  private final Provider<DeviceSupportChecker> settingsProvider;

  /**
   * Private; create is the only way in, and the providers are stored without being called.
   */
  private SecureEntryControllerFactory(Provider<PaymentFlow> sourceProvider,
      Provider<PinEntryProcessor> bridgeProvider,
      Provider<PaymentStarter> adapterProvider,
      Provider<PaymentCallbackDispatcher> deviceProvider,
      Provider<EventDispatcher> authProvider,
      Provider<DeviceSupportChecker> settingsProvider) {
    this.sourceProvider = sourceProvider;
    this.bridgeProvider = bridgeProvider;
    this.adapterProvider = adapterProvider;
    this.deviceProvider = deviceProvider;
    this.authProvider = authProvider;
    this.settingsProvider = settingsProvider;
  }

  /**
   * All six provider types differ, so passing them in the wrong order fails to compile.
   */
  public static SecureEntryControllerFactory create(Provider<PaymentFlow> sourceProvider,
      Provider<PinEntryProcessor> bridgeProvider,
      Provider<PaymentStarter> adapterProvider,
      Provider<PaymentCallbackDispatcher> deviceProvider,
      Provider<EventDispatcher> authProvider,
      Provider<DeviceSupportChecker> settingsProvider) {
    return new SecureEntryControllerFactory(sourceProvider, bridgeProvider, adapterProvider, deviceProvider, authProvider, settingsProvider);
  }

  @Override
  public final Object get() {
    // Each provider's get() runs once per call, left to right, so a failure in one stops
    // construction before any controller exists.
    return new SecureEntryController(sourceProvider.get(), bridgeProvider.get(), adapterProvider.get(), deviceProvider.get(), authProvider.get(), settingsProvider.get());
  }
}
