/*
 * Exposes NetworkModule.provideConnectionSpec as the List<ConnectionSpec> binding with no other
 * dependencies; the OkHttpClient factories in this package take that list through their
 * connectionSpecsProvider.
 */
package com.calvotro.sdk.gosdk.core.data.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import okhttp3.ConnectionSpec;

public final class NetworkModule_ProvideConnectionSpecFactory implements Factory<List<ConnectionSpec>> {
  private final NetworkModule module;

  public NetworkModule_ProvideConnectionSpecFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public List<ConnectionSpec> get() {
    return provideConnectionSpec(module);
  }

  public static NetworkModule_ProvideConnectionSpecFactory create(NetworkModule module) {
    return new NetworkModule_ProvideConnectionSpecFactory(module);
  }

  public static List<ConnectionSpec> provideConnectionSpec(NetworkModule instance) {
    // An empty list passes this check; only null is rejected.
    return Preconditions.checkNotNullFromProvides(instance.provideConnectionSpec());
  }
}
