/*
 * Dagger factory that returns a new LoggingInterceptor on every get() call; OkHttpClientFactory
 * adds it as its last application interceptor. The stored TlsModule is not used.
 */
package com.calvotro.core.component.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.calvotro.core.interceptors.LoggingInterceptor;

public final class RetryInterceptorFactory
    implements Factory<LoggingInterceptor>
{
  private final TlsModule module;

  private RetryInterceptorFactory(TlsModule module) {
    this.module = module;
  }

  @Override
  public final LoggingInterceptor get() {
    return Preconditions.checkNotNullFromProvides(new LoggingInterceptor());
  }

  public static RetryInterceptorFactory create(TlsModule module) {
    return new RetryInterceptorFactory(module);
  }
}
