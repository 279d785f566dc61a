/*
 * Dagger factory for the "TrustStore"-named KeyStore: each get() fetches a Context and delegates
 * to KeyStoreModule.provideTrustStore, which rebuilds the store from the domain config on every
 * call.
 */
package com.calvotro.core.component.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.security.KeyStore;

import javax.inject.Provider;

public final class TrustStoreFactory
    implements Factory<KeyStore>
{
  private final KeyStoreModule module;

  private final Provider<Context> contextProvider;

  private TrustStoreFactory(
      KeyStoreModule module,
      Provider<Context> contextProvider)
  {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public final KeyStore get() {
    Context context = contextProvider.get();
    KeyStore keyStore = module.provideTrustStore(context);
    // checkNotNullFromProvides throws when buildCaKeyStore finds no ca_server certificate, so that
    // case surfaces here as an exception rather than as a null trust store.
    return Preconditions.checkNotNullFromProvides(keyStore);
  }

  public static TrustStoreFactory create(
      KeyStoreModule module,
      Provider<Context> contextProvider)
  {
    return new TrustStoreFactory(module, contextProvider);
  }
}
