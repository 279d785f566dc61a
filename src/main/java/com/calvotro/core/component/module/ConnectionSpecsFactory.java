/*
 * Dagger factory that supplies the OkHttp connection spec list: a TLS 1.2-only copy of the
 * MODERN_TLS spec, followed by the plaintext spec. The stored TlsModule is never read by get().
 */
package com.calvotro.core.component.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ConnectionSpec;
import okhttp3.TlsVersion;

public final class ConnectionSpecsFactory
    implements Factory<List<ConnectionSpec>>
{
  private final TlsModule module;

  private ConnectionSpecsFactory(TlsModule module) {
    this.module = module;
  }

  @Override
  public final List<ConnectionSpec> get() {
    List<ConnectionSpec> connectionSpecs = new ArrayList<>();
    // Built from MODERN_TLS but narrowed to TLS 1.2 alone; allEnabledCipherSuites drops the preset
    // cipher list, so whatever suites the socket has enabled are offered.
    ConnectionSpec modernTlsSpec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
        .tlsVersions(TlsVersion.TLS_1_2)
        .allEnabledCipherSuites()
        .build();

    connectionSpecs.add(modernTlsSpec);
    connectionSpecs.add(ConnectionSpec.CLEARTEXT);

    return Preconditions.checkNotNullFromProvides(connectionSpecs);
  }

  public static ConnectionSpecsFactory create(TlsModule module) {
    return new ConnectionSpecsFactory(module);
  }
}
