/*
 * Builds a DeviceProcessor from five providers for connection checking, disconnection, scanning,
 * activation and firmware updating. create() stores them, and each get() resolves all five and
 * returns a new DeviceProcessor.
 */
package com.calvotro.payment.provision;

import com.calvotro.payment.flow.ConnectionChecker;
import com.calvotro.payment.flow.DeviceActivator;
import com.calvotro.payment.flow.DeviceDisconnector;
import com.calvotro.payment.flow.DeviceScanUseCase;
import com.calvotro.payment.flow.FirmwareUpdater;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProcessorFactory implements Factory<DeviceProcessor> {
  /**
   * Field names do not follow the provided types: settingsProvider holds a ConnectionChecker,
   * accountProvider a DeviceDisconnector, tokenProvider a DeviceScanUseCase, authProvider a
   * DeviceActivator and deviceProvider a FirmwareUpdater. Go by the type when changing the wiring.
   */
  private final Provider<ConnectionChecker> settingsProvider;

  private final Provider<DeviceDisconnector> accountProvider;

  private final Provider<DeviceScanUseCase> tokenProvider;

  private final Provider<DeviceActivator> authProvider;

  private final Provider<FirmwareUpdater> deviceProvider;

  private ProcessorFactory(
      Provider<ConnectionChecker> settingsProvider,
      Provider<DeviceDisconnector> accountProvider,
      Provider<DeviceScanUseCase> tokenProvider,
      Provider<DeviceActivator> authProvider,
      Provider<FirmwareUpdater> deviceProvider) {
    this.settingsProvider = settingsProvider;
    this.accountProvider = accountProvider;
    this.tokenProvider = tokenProvider;
    this.authProvider = authProvider;
    this.deviceProvider = deviceProvider;
  }

  @Override
  public DeviceProcessor get() {
    // Providers are resolved left to right in the DeviceProcessor constructor's order; the five
    // types differ, so a swap does not compile.
    return new DeviceProcessor(
        settingsProvider.get(),
        accountProvider.get(),
        tokenProvider.get(),
        authProvider.get(),
        deviceProvider.get());
  }

  public static ProcessorFactory create(
      Provider<ConnectionChecker> settingsProvider,
      Provider<DeviceDisconnector> accountProvider,
      Provider<DeviceScanUseCase> tokenProvider,
      Provider<DeviceActivator> authProvider,
      Provider<FirmwareUpdater> deviceProvider) {
    return new ProcessorFactory(
        settingsProvider,
        accountProvider,
        tokenProvider,
        authProvider,
        deviceProvider);
  }
}
