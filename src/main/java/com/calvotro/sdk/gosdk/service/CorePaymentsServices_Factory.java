/*
 * Builds CorePaymentsServices for Dagger, which calls create once with three binder providers and
 * then calls get whenever an instance is needed. It hands the Provider objects themselves to the
 * constructor rather than values obtained from them, so building the service obtains no binder,
 * and CorePaymentsServices chooses when to call get on each provider.
 */
package com.calvotro.sdk.gosdk.service;

import com.calvotro.payment.service.binder.BluetoothDeviceServiceBinder;
import com.calvotro.payment.service.binder.ConfigurationServiceBinder;
import com.calvotro.payment.charge.flow.TransactionServiceBinder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CorePaymentsServices_Factory implements Factory<CorePaymentsServices> {
  /**
   * Neither this factory nor its get method ever calls get on these three providers; they are
   * passed along unopened.
   */
  private final Provider<TransactionServiceBinder> transactionServiceBinderProvider;

  private final Provider<ConfigurationServiceBinder> configurationServiceBinderProvider;

  private final Provider<BluetoothDeviceServiceBinder> bluetoothDeviceServiceBinderProvider;

  public CorePaymentsServices_Factory(
      Provider<TransactionServiceBinder> transactionServiceBinderProvider,
      Provider<ConfigurationServiceBinder> configurationServiceBinderProvider,
      Provider<BluetoothDeviceServiceBinder> bluetoothDeviceServiceBinderProvider) {
    this.transactionServiceBinderProvider = transactionServiceBinderProvider;
    this.configurationServiceBinderProvider = configurationServiceBinderProvider;
    this.bluetoothDeviceServiceBinderProvider = bluetoothDeviceServiceBinderProvider;
  }

  @Override
  public final CorePaymentsServices get() {
    // Each call builds a fresh CorePaymentsServices that shares the same three provider objects,
    // so any caching of binders is up to those providers.
    return newInstance(transactionServiceBinderProvider, configurationServiceBinderProvider, bluetoothDeviceServiceBinderProvider);
  }

  public static CorePaymentsServices_Factory create(
      Provider<TransactionServiceBinder> transactionServiceBinderProvider,
      Provider<ConfigurationServiceBinder> configurationServiceBinderProvider,
      Provider<BluetoothDeviceServiceBinder> bluetoothDeviceServiceBinderProvider) {
    return new CorePaymentsServices_Factory(transactionServiceBinderProvider, configurationServiceBinderProvider, bluetoothDeviceServiceBinderProvider);
  }

  /**
   * Being static, this lets a caller build the service directly with its own providers and skip a
   * factory instance; the argument order matches the CorePaymentsServices constructor.
   */
  public static CorePaymentsServices newInstance(
      Provider<TransactionServiceBinder> transactionServiceBinderProvider,
      Provider<ConfigurationServiceBinder> configurationServiceBinderProvider,
      Provider<BluetoothDeviceServiceBinder> bluetoothDeviceServiceBinderProvider) {
    return new CorePaymentsServices(transactionServiceBinderProvider, configurationServiceBinderProvider, bluetoothDeviceServiceBinderProvider);
  }
}
