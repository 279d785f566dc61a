/*
 * Dagger factory for the X509TrustManager: each get() pulls a KeyStore from its provider and
 * passes it to TlsModule.createTrustManager on the held module instance, which is the only module
 * reference in this package that is actually used.
 */
package com.calvotro.core.component.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.security.KeyStore;

import javax.inject.Provider;
import javax.net.ssl.X509TrustManager;

public final class TrustManagerProvider
    implements Factory<X509TrustManager>
{
  private final TlsModule module;

  private final Provider<KeyStore> keyStoreProvider;

  private TrustManagerProvider(
      TlsModule module,
      Provider<KeyStore> keyStoreProvider)
  {
    this.module = module;
    this.keyStoreProvider = keyStoreProvider;
  }

  @Override
  public final X509TrustManager get() {
    // createTrustManager wraps its checked exceptions in RuntimeException, so this call either
    // throws or returns a trust manager.
    X509TrustManager trustManager = module.createTrustManager(keyStoreProvider.get());
    return Preconditions.checkNotNullFromProvides(trustManager);
  }

  public static TrustManagerProvider create(
      TlsModule module,
      Provider<KeyStore> keyStoreProvider)
  {
    return new TrustManagerProvider(module, keyStoreProvider);
  }
}
