/*
 * Dagger factory for the KeyManagerFactory: each get() pulls the identity KeyStore from its
 * provider and passes it to the static TlsModule.createKeyManagerFactory. The stored TlsModule
 * instance is not used.
 */
package com.calvotro.core.component.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.security.KeyStore;

import javax.inject.Provider;
import javax.net.ssl.KeyManagerFactory;

public final class KeyManagerFactoryProvider
    implements Factory<KeyManagerFactory>
{
  private final TlsModule module;

  private final Provider<KeyStore> keyStoreProvider;

  private KeyManagerFactoryProvider(
      TlsModule module,
      Provider<KeyStore> keyStoreProvider)
  {
    this.module = module;
    this.keyStoreProvider = keyStoreProvider;
  }

  @Override
  public final KeyManagerFactory get() {
    // createKeyManagerFactory wraps security exceptions in RuntimeException, so this either throws
    // or returns an initialised factory.
    KeyManagerFactory kmf = TlsModule.createKeyManagerFactory(keyStoreProvider.get());
    return Preconditions.checkNotNullFromProvides(kmf);
  }

  public static KeyManagerFactoryProvider create(
      TlsModule module,
      Provider<KeyStore> keyStoreProvider)
  {
    return new KeyManagerFactoryProvider(module, keyStoreProvider);
  }
}
