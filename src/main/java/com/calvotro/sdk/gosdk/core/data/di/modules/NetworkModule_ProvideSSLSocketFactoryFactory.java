/*
 * Turns a TrustManagerFactory into an SSLSocketFactory through
 * NetworkModule.provideSSLSocketFactory. get() fetches the trust manager factory from its provider
 * on each call, and the static method requires a non-null socket factory.
 */
package com.calvotro.sdk.gosdk.core.data.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public final class NetworkModule_ProvideSSLSocketFactoryFactory implements Factory<SSLSocketFactory> {
  private final NetworkModule module;

  private final Provider<TrustManagerFactory> trustManagerFactoryProvider;

  public NetworkModule_ProvideSSLSocketFactoryFactory(NetworkModule module,
      Provider<TrustManagerFactory> trustManagerFactoryProvider) {
    this.module = module;
    this.trustManagerFactoryProvider = trustManagerFactoryProvider;
  }

  @Override
  public SSLSocketFactory get() {
    // The trust manager factory arriving here comes from a binding whose factory does not reject
    // null, so the module method receives whatever that binding produced.
    return provideSSLSocketFactory(module, trustManagerFactoryProvider.get());
  }

  public static NetworkModule_ProvideSSLSocketFactoryFactory create(NetworkModule module,
      Provider<TrustManagerFactory> trustManagerFactoryProvider) {
    return new NetworkModule_ProvideSSLSocketFactoryFactory(module, trustManagerFactoryProvider);
  }

  public static SSLSocketFactory provideSSLSocketFactory(NetworkModule instance,
      TrustManagerFactory trustManagerFactory) {
    // A null socket factory from the module throws NullPointerException at this point.
    return Preconditions.checkNotNullFromProvides(instance.provideSSLSocketFactory(trustManagerFactory));
  }
}
