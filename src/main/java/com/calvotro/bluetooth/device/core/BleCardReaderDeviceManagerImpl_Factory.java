/*
 * Dagger factory for BleCardReaderDeviceManagerImpl. get() asks each of the three providers for a
 * value, in the order BLE manager, config profile, context, and hands them to newInstance, which
 * calls the constructor. The factory keeps only the providers, so every get() builds a new
 * manager, while any reuse of the dependencies is left to the providers themselves.
 */
package com.calvotro.bluetooth.device.core;

import android.content.Context;

import com.calvotro.bluetooth.device.BluetoothConfigProfile;
import com.calvotro.bluetooth.device.internal.CloverBleManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BleCardReaderDeviceManagerImpl_Factory implements Factory<BleCardReaderDeviceManagerImpl> {
  private final Provider<CloverBleManager> cloverBleManagerProvider;

  private final Provider<BluetoothConfigProfile> bluetoothConfigProfileProvider;

  private final Provider<Context> contextProvider;

  public BleCardReaderDeviceManagerImpl_Factory(Provider<CloverBleManager> cloverBleManagerProvider,
      Provider<BluetoothConfigProfile> bluetoothConfigProfileProvider,
      Provider<Context> contextProvider) {
    this.cloverBleManagerProvider = cloverBleManagerProvider;
    this.bluetoothConfigProfileProvider = bluetoothConfigProfileProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public final BleCardReaderDeviceManagerImpl get() {
    return newInstance(cloverBleManagerProvider.get(), bluetoothConfigProfileProvider.get(), contextProvider.get());
  }

  /**
   * Static form of the constructor; the providers are stored as given and are not queried until
   * get() runs.
   */
  public static BleCardReaderDeviceManagerImpl_Factory create(
      Provider<CloverBleManager> cloverBleManagerProvider,
      Provider<BluetoothConfigProfile> bluetoothConfigProfileProvider,
      Provider<Context> contextProvider) {
    return new BleCardReaderDeviceManagerImpl_Factory(cloverBleManagerProvider, bluetoothConfigProfileProvider, contextProvider);
  }

  /**
   * Builds the manager straight from ready values without touching any provider; get() goes
   * through here as well.
   */
  public static BleCardReaderDeviceManagerImpl newInstance(CloverBleManager cloverBleManager, BluetoothConfigProfile bluetoothConfigProfile, Context context) {
    return new BleCardReaderDeviceManagerImpl(cloverBleManager, bluetoothConfigProfile, context);
  }
}
