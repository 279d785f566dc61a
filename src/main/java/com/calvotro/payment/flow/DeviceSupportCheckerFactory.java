/*
 * Builds a DeviceSupportChecker from six providers: the device, its connector, a core
 * PaymentService, the gateway, the token service and the model2 PaymentService. The two
 * PaymentService types share a simple name, so the core one is written fully qualified and the
 * imported name refers to the model2 type. Every get() call returns a new checker.
 */
package com.calvotro.payment.flow;

import com.calvotro.payment.device.DeviceConnector;
import com.calvotro.payment.device.PaymentDevice2;
import com.calvotro.payment.model2.PaymentGateway;
import com.calvotro.payment.model2.PaymentService;
import com.calvotro.payment.model2.TokenService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceSupportCheckerFactory implements Factory {
  private final Provider<PaymentDevice2> firstProvider;

  private final Provider<DeviceConnector> secondProvider;

  /**
   * Holds the core-package PaymentService, which is distinct from the model2 PaymentService in the
   * sixth field despite the shared simple name.
   */
  private final Provider<com.calvotro.payment.core.PaymentService> thirdProvider;

  private final Provider<PaymentGateway> fourthProvider;

  private final Provider<TokenService> fifthProvider;

  private final Provider<PaymentService> sixthProvider;

  private DeviceSupportCheckerFactory(Provider<PaymentDevice2> firstProvider,
      Provider<DeviceConnector> secondProvider, Provider<com.calvotro.payment.core.PaymentService> thirdProvider,
      Provider<PaymentGateway> fourthProvider, Provider<TokenService> fifthProvider,
      Provider<PaymentService> sixthProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
    this.fourthProvider = fourthProvider;
    this.fifthProvider = fifthProvider;
    this.sixthProvider = sixthProvider;
  }

  public static DeviceSupportCheckerFactory create(Provider<PaymentDevice2> firstProvider,
      Provider<DeviceConnector> secondProvider, Provider<com.calvotro.payment.core.PaymentService> thirdProvider,
      Provider<PaymentGateway> fourthProvider, Provider<TokenService> fifthProvider,
      Provider<PaymentService> sixthProvider) {    return new DeviceSupportCheckerFactory(firstProvider, secondProvider, thirdProvider, fourthProvider, fifthProvider, sixthProvider);
  }

  /**
   * Each provider is queried once per call, first through sixth, and the results go straight into
   * the checker with no caching.
   */
  @Override public final Object get() {    return new DeviceSupportChecker(firstProvider.get(), secondProvider.get(), thirdProvider.get(), fourthProvider.get(), fifthProvider.get(), sixthProvider.get());  }
}
