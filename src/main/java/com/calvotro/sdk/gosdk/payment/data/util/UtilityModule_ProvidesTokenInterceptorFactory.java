/*
 * Supplies an OkHttp Interceptor built by UtilityModule.providesTokenInterceptor from an access
 * token, a merchant ID and a reseller ID. Unlike the other factories here, it passes the three
 * Provider objects themselves rather than their values. No string is resolved when get() runs; the
 * module decides when, and how often, to read them.
 */
package com.calvotro.sdk.gosdk.payment.data.util;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;

public final class UtilityModule_ProvidesTokenInterceptorFactory implements Factory<Interceptor> {
  private final UtilityModule module;

  /**
   * All three providers share the String type, so only their position tells the token, merchant ID
   * and reseller ID apart.
   */
  private final Provider<String> accessTokenProvider;

  private final Provider<String> merchantIdProvider;

  private final Provider<String> resellerIdProvider;

  public UtilityModule_ProvidesTokenInterceptorFactory(UtilityModule module,
      Provider<String> accessTokenProvider, Provider<String> merchantIdProvider,
      Provider<String> resellerIdProvider) {
    this.module = module;
    this.accessTokenProvider = accessTokenProvider;
    this.merchantIdProvider = merchantIdProvider;
    this.resellerIdProvider = resellerIdProvider;
  }

  @Override
  public Interceptor get() {
    // The providers go through unresolved, so the interceptor can read current values later
    // instead of capturing them at creation.
    return providesTokenInterceptor(module, accessTokenProvider, merchantIdProvider, resellerIdProvider);
  }

  public static UtilityModule_ProvidesTokenInterceptorFactory create(UtilityModule module,
      Provider<String> accessTokenProvider, Provider<String> merchantIdProvider,
      Provider<String> resellerIdProvider) {
    return new UtilityModule_ProvidesTokenInterceptorFactory(module, accessTokenProvider, merchantIdProvider, resellerIdProvider);
  }

  public static Interceptor providesTokenInterceptor(UtilityModule instance,
      Provider<String> accessTokenProvider, Provider<String> merchantIdProvider,
      Provider<String> resellerIdProvider) {
    // Throws NullPointerException if the module returns a null interceptor.
    return Preconditions.checkNotNullFromProvides(instance.providesTokenInterceptor(accessTokenProvider, merchantIdProvider, resellerIdProvider));
  }
}
