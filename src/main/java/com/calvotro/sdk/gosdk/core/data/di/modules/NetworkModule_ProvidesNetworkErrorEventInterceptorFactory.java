/*
 * Provides the network error event Interceptor from
 * NetworkModule.providesNetworkErrorEventInterceptor with no inputs. The OkHttpClient factories
 * here receive it through their networkErrorEventInterceptorProvider.
 */
package com.calvotro.sdk.gosdk.core.data.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Interceptor;

public final class NetworkModule_ProvidesNetworkErrorEventInterceptorFactory implements Factory<Interceptor> {
  private final NetworkModule module;

  public NetworkModule_ProvidesNetworkErrorEventInterceptorFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public Interceptor get() {
    return providesNetworkErrorEventInterceptor(module);
  }

  public static NetworkModule_ProvidesNetworkErrorEventInterceptorFactory create(
      NetworkModule module) {
    return new NetworkModule_ProvidesNetworkErrorEventInterceptorFactory(module);
  }

  public static Interceptor providesNetworkErrorEventInterceptor(NetworkModule instance) {
    // The module is called on every get(), and a null interceptor makes this throw
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providesNetworkErrorEventInterceptor());
  }
}
