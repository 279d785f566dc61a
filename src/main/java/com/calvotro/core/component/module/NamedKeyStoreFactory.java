/*
 * Dagger factory for the "KeyStore"-named identity store. Each get() pulls a ClientConfig and a
 * Context from their providers and delegates to KeyStoreModule.provideKeyStore, so the whole
 * source-by-source loading sequence runs again on every call because nothing is cached here.
 */
package com.calvotro.core.component.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.security.KeyStore;

import javax.inject.Provider;

import com.calvotro.core.config.ClientConfig;

public final class NamedKeyStoreFactory
    implements Factory<KeyStore>
{
  private final KeyStoreModule module;

  private final Provider<ClientConfig> certificateConfigProvider;

  private final Provider<Context> contextProvider;

  private NamedKeyStoreFactory(
      KeyStoreModule module,
      Provider<ClientConfig> certificateConfigProvider,
      Provider<Context> contextProvider)
  {
    this.module = module;
    this.certificateConfigProvider = certificateConfigProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public final KeyStore get() {
    ClientConfig clientConfig = certificateConfigProvider.get();
    Context context = contextProvider.get();
    // checkNotNullFromProvides throws if provideKeyStore returns null, which only happens when
    // even the empty PKCS12 fallback in loadKeyStore could not be created.
    return Preconditions.checkNotNullFromProvides(module.provideKeyStore(clientConfig, context));
  }

  public static NamedKeyStoreFactory create(
      KeyStoreModule module,
      Provider<ClientConfig> certificateConfigProvider,
      Provider<Context> contextProvider)
  {
    return new NamedKeyStoreFactory(
        module, certificateConfigProvider, contextProvider);
  }
}
