/*
 * Produces the device id String by reading a PreferenceUtil from its provider and passing it to
 * NetworkModule.provideDeviceId. The static method can be called directly with a PreferenceUtil
 * that has already been resolved.
 */
package com.calvotro.sdk.gosdk.core.data.di.modules;

import com.calvotro.sdk.gosdk.core.data.utils.PreferenceUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideDeviceIdFactory implements Factory<String> {
  private final NetworkModule module;

  private final Provider<PreferenceUtil> preferenceUtilProvider;

  public NetworkModule_ProvideDeviceIdFactory(NetworkModule module,
      Provider<PreferenceUtil> preferenceUtilProvider) {
    this.module = module;
    this.preferenceUtilProvider = preferenceUtilProvider;
  }

  @Override
  public String get() {
    // The id is obtained through the module again on every get(); this factory caches nothing.
    return provideDeviceId(module, preferenceUtilProvider.get());
  }

  public static NetworkModule_ProvideDeviceIdFactory create(NetworkModule module,
      Provider<PreferenceUtil> preferenceUtilProvider) {
    return new NetworkModule_ProvideDeviceIdFactory(module, preferenceUtilProvider);
  }

  public static String provideDeviceId(NetworkModule instance, PreferenceUtil preferenceUtil) {
    // An empty string is accepted, but a null id from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideDeviceId(preferenceUtil));
  }
}
