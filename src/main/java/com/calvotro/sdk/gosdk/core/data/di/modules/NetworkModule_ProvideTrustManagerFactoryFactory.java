/*
 * Supplies the TrustManagerFactory from an Android Context and SharedPreferences by delegating to
 * NetworkModule.provideTrustManagerFactory. The SSL socket factory and both full OkHttpClient
 * factories in this package take this type through their providers.
 */
package com.calvotro.sdk.gosdk.core.data.di.modules;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;
import javax.net.ssl.TrustManagerFactory;

public final class NetworkModule_ProvideTrustManagerFactoryFactory implements Factory<TrustManagerFactory> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> sharedPrefProvider;

  public NetworkModule_ProvideTrustManagerFactoryFactory(NetworkModule module,
      Provider<Context> contextProvider, Provider<SharedPreferences> sharedPrefProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.sharedPrefProvider = sharedPrefProvider;
  }

  @Override
  public TrustManagerFactory get() {
    // The Context is fetched before the SharedPreferences on each call.
    return provideTrustManagerFactory(module, contextProvider.get(), sharedPrefProvider.get());
  }

  public static NetworkModule_ProvideTrustManagerFactoryFactory create(NetworkModule module,
      Provider<Context> contextProvider, Provider<SharedPreferences> sharedPrefProvider) {
    return new NetworkModule_ProvideTrustManagerFactoryFactory(module, contextProvider, sharedPrefProvider);
  }

  public static TrustManagerFactory provideTrustManagerFactory(NetworkModule instance,
      Context context, SharedPreferences sharedPref) {
    // Unlike the other provide methods here, this result is returned without
    // checkNotNullFromProvides, so a null TrustManagerFactory passes straight to its consumers.
    return instance.provideTrustManagerFactory(context, sharedPref);
  }
}
