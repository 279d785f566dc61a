/*
 * Creates the NetworkUtility object from the GoSdkConfiguration by delegating to
 * NetworkModule.providesNetworkUtility. get() resolves the configuration on each call, and the
 * static method can be used directly when a configuration is already at hand.
 */
package com.calvotro.sdk.gosdk.core.data.di.modules;

import com.calvotro.sdk.gosdk.GoSdkConfiguration;
import com.calvotro.sdk.gosdk.core.data.net.NetworkUtility;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvidesNetworkUtilityFactory implements Factory<NetworkUtility> {
  private final NetworkModule module;

  private final Provider<GoSdkConfiguration> configurationProvider;

  public NetworkModule_ProvidesNetworkUtilityFactory(NetworkModule module,
      Provider<GoSdkConfiguration> configurationProvider) {
    this.module = module;
    this.configurationProvider = configurationProvider;
  }

  @Override
  public NetworkUtility get() {
    // No configuration is stored in this factory; only its provider is held, and it is queried
    // anew each time.
    return providesNetworkUtility(module, configurationProvider.get());
  }

  public static NetworkModule_ProvidesNetworkUtilityFactory create(NetworkModule module,
      Provider<GoSdkConfiguration> configurationProvider) {
    return new NetworkModule_ProvidesNetworkUtilityFactory(module, configurationProvider);
  }

  public static NetworkUtility providesNetworkUtility(NetworkModule instance,
      GoSdkConfiguration configuration) {
    // Rejects a null NetworkUtility with NullPointerException; any other value passes through
    // unchanged.
    return Preconditions.checkNotNullFromProvides(instance.providesNetworkUtility(configuration));
  }
}
