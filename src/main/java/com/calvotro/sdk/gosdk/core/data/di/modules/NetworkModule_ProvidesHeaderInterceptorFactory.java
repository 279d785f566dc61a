/*
 * Exposes a HeaderInterceptor as a plain okhttp3.Interceptor through
 * NetworkModule.providesHeaderInterceptor. Code asking for an Interceptor can then receive the
 * header interceptor, while the OkHttpClient factories take the concrete type directly.
 */
package com.calvotro.sdk.gosdk.core.data.di.modules;

import com.calvotro.sdk.gosdk.core.data.net.HeaderInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;

public final class NetworkModule_ProvidesHeaderInterceptorFactory implements Factory<Interceptor> {
  private final NetworkModule module;

  private final Provider<HeaderInterceptor> headerInterceptorProvider;

  public NetworkModule_ProvidesHeaderInterceptorFactory(NetworkModule module,
      Provider<HeaderInterceptor> headerInterceptorProvider) {
    this.module = module;
    this.headerInterceptorProvider = headerInterceptorProvider;
  }

  @Override
  public Interceptor get() {
    // The concrete interceptor is resolved on every get() and handed to the module, which returns
    // it as the Interceptor type.
    return providesHeaderInterceptor(module, headerInterceptorProvider.get());
  }

  public static NetworkModule_ProvidesHeaderInterceptorFactory create(NetworkModule module,
      Provider<HeaderInterceptor> headerInterceptorProvider) {
    return new NetworkModule_ProvidesHeaderInterceptorFactory(module, headerInterceptorProvider);
  }

  public static Interceptor providesHeaderInterceptor(NetworkModule instance,
      HeaderInterceptor headerInterceptor) {
    // A null Interceptor from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providesHeaderInterceptor(headerInterceptor));
  }
}
