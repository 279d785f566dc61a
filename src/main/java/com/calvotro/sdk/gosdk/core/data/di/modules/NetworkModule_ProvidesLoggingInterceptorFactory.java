/*
 * Supplies the HttpLoggingInterceptor that both OkHttpClient factories and the
 * provideCloverOkHttpClient factory take as input. It builds the interceptor through
 * NetworkModule.providesLoggingInterceptor with no further dependencies.
 */
package com.calvotro.sdk.gosdk.core.data.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_ProvidesLoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
  private final NetworkModule module;

  public NetworkModule_ProvidesLoggingInterceptorFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor get() {
    return providesLoggingInterceptor(module);
  }

  public static NetworkModule_ProvidesLoggingInterceptorFactory create(NetworkModule module) {
    return new NetworkModule_ProvidesLoggingInterceptorFactory(module);
  }

  public static HttpLoggingInterceptor providesLoggingInterceptor(NetworkModule instance) {
    // Each call asks the module again; only a null interceptor is rejected.
    return Preconditions.checkNotNullFromProvides(instance.providesLoggingInterceptor());
  }
}
