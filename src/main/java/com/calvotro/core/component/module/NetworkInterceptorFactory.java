/*
 * Dagger factory that builds a new LoggingInterceptor2 from the provided Context on every get()
 * call. OkHttpClientFactory registers this type as its network interceptor, and the stored
 * TlsModule is not used.
 */
package com.calvotro.core.component.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.calvotro.core.interceptors.LoggingInterceptor2;

public final class NetworkInterceptorFactory
    implements Factory<LoggingInterceptor2>
{
  private final TlsModule module;

  private final Provider<Context> contextProvider;

  private NetworkInterceptorFactory(
      TlsModule module,
      Provider<Context> contextProvider)
  {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public final LoggingInterceptor2 get() {
    Context context = contextProvider.get();
    // The Context is fetched from its provider on each call rather than stored, so each
    // interceptor receives whatever that provider yields at the time of the call.
    return Preconditions.checkNotNullFromProvides(new LoggingInterceptor2(context));
  }

  public static NetworkInterceptorFactory create(
      TlsModule module,
      Provider<Context> contextProvider)
  {
    return new NetworkInterceptorFactory(module, contextProvider);
  }
}
