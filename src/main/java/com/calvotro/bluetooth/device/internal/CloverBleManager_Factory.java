/*
 * Dagger factory for CloverBleManager: get() takes a Context from the stored provider on each call
 * and passes it to newInstance, so every call constructs a new manager.
 */
package com.calvotro.bluetooth.device.internal;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CloverBleManager_Factory implements Factory<CloverBleManager> {
  private final Provider<Context> contextProvider;

  public CloverBleManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public final CloverBleManager get() {
    return newInstance(contextProvider.get());
  }

  public static CloverBleManager_Factory create(Provider<Context> contextProvider) {
    return new CloverBleManager_Factory(contextProvider);
  }

  public static CloverBleManager newInstance(Context context) {
    return new CloverBleManager(context);
  }
}
