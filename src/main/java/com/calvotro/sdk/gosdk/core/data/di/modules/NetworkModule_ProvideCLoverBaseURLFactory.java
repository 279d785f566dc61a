/*
 * Supplies the second base URL String from NetworkModule. get has no inputs and delegates to the
 * static method with its null check.
 */
package com.calvotro.sdk.gosdk.core.data.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Returns the same String type as the other URL and host factories. Only the module method invoked
 * marks this one as a distinct value.
 */
public final class NetworkModule_ProvideCLoverBaseURLFactory implements Factory<String> {
  private final NetworkModule module;

  public NetworkModule_ProvideCLoverBaseURLFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideCLoverBaseURL(module);
  }

  public static NetworkModule_ProvideCLoverBaseURLFactory create(NetworkModule module) {
    return new NetworkModule_ProvideCLoverBaseURLFactory(module);
  }

  /**
   * A null URL from the module becomes a NullPointerException here.
   */
  public static String provideCLoverBaseURL(NetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideCLoverBaseURL());
  }
}
