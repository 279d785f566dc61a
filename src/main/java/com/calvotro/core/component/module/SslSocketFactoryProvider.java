/*
 * Dagger factory for the client SSLSocketFactory. Each get() obtains a KeyManagerFactory, which
 * holds the identity store, and the X509TrustManager, then passes both to
 * TlsModule.createSslSocketFactory. That method builds a TLSv1.2 SSLContext and wraps its socket
 * factory in TlsSocketFactory. The stored TlsModule is never used, because the static method is
 * called directly.
 */
package com.calvotro.core.component.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public final class SslSocketFactoryProvider
    implements Factory<SSLSocketFactory>
{
  private final TlsModule module;

  private final Provider<KeyManagerFactory> keyManagerFactoryProvider;

  private final Provider<X509TrustManager> trustManagerProvider;

  private SslSocketFactoryProvider(
      TlsModule module,
      Provider<KeyManagerFactory> keyManagerFactoryProvider,
      Provider<X509TrustManager> trustManagerProvider)
  {
    this.module = module;
    this.keyManagerFactoryProvider = keyManagerFactoryProvider;
    this.trustManagerProvider = trustManagerProvider;
  }

  @Override
  public final SSLSocketFactory get() {
    KeyManagerFactory kmf = keyManagerFactoryProvider.get();
    X509TrustManager trustManager = trustManagerProvider.get();
    // A missing TLSv1.2 context or a failed init comes back as a RuntimeException, so get() either
    // throws or returns a non-null factory.
    SSLSocketFactory sslSocketFactory = TlsModule.createSslSocketFactory(kmf, trustManager);
    return Preconditions.checkNotNullFromProvides(sslSocketFactory);
  }

  public static SslSocketFactoryProvider create(
      TlsModule module,
      Provider<KeyManagerFactory> keyManagerFactoryProvider,
      Provider<X509TrustManager> trustManagerProvider)
  {
    return new SslSocketFactoryProvider(module, keyManagerFactoryProvider, trustManagerProvider);
  }
}
