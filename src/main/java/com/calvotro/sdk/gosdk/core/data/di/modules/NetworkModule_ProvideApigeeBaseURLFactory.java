/*
 * Supplies a base URL String from NetworkModule. No other dependency is needed, so get simply
 * delegates to the static method, which rejects null.
 */
package com.calvotro.sdk.gosdk.core.data.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * The binding type is plain String, shared with the host and the other base URL factory. Only the
 * module method called tells them apart.
 */
public final class NetworkModule_ProvideApigeeBaseURLFactory implements Factory<String> {
  private final NetworkModule module;

  public NetworkModule_ProvideApigeeBaseURLFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideApigeeBaseURL(module);
  }

  public static NetworkModule_ProvideApigeeBaseURLFactory create(NetworkModule module) {
    return new NetworkModule_ProvideApigeeBaseURLFactory(module);
  }

  /**
   * A null URL from the module raises NullPointerException.
   */
  public static String provideApigeeBaseURL(NetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideApigeeBaseURL());
  }
}
