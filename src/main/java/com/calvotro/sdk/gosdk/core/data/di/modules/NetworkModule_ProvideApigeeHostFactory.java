/*
 * Supplies the host String from NetworkModule with no other inputs. The certificate client factory
 * takes a String provider for this same value.
 */
package com.calvotro.sdk.gosdk.core.data.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Shares the plain String type with the two base URL factories, so the module method called here
 * decides which string is delivered.
 */
public final class NetworkModule_ProvideApigeeHostFactory implements Factory<String> {
  private final NetworkModule module;

  public NetworkModule_ProvideApigeeHostFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideApigeeHost(module);
  }

  public static NetworkModule_ProvideApigeeHostFactory create(NetworkModule module) {
    return new NetworkModule_ProvideApigeeHostFactory(module);
  }

  /**
   * A null host from the module raises NullPointerException.
   */
  public static String provideApigeeHost(NetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideApigeeHost());
  }
}
