/*
 * Dagger factory that returns a new CloverHostnameVerifier on every get() call, the type
 * OkHttpClientFactory installs as its hostname verifier; the stored KeyStoreModule is never read.
 */
package com.calvotro.core.component.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.net.ssl.HostnameVerifier;

import com.calvotro.core.config.CloverHostnameVerifier;

public final class HostnameVerifierFactory
    implements Factory<HostnameVerifier>
{
  private final KeyStoreModule module;

  private HostnameVerifierFactory(KeyStoreModule module) {
    this.module = module;
  }

  @Override
  public final HostnameVerifier get() {
    return Preconditions.checkNotNullFromProvides(new CloverHostnameVerifier());
  }

  public static HostnameVerifierFactory create(KeyStoreModule module) {
    return new HostnameVerifierFactory(module);
  }
}
