/*
 * Dagger factory that returns a new GzipRequestInterceptor on every get() call, the type
 * OkHttpClientFactory takes as its gzip interceptor; the stored TlsModule is not used.
 */
package com.calvotro.core.component.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.calvotro.core.interceptors.GzipRequestInterceptor;

public final class HeaderInterceptorFactory
    implements Factory<GzipRequestInterceptor>
{
  private final TlsModule module;

  private HeaderInterceptorFactory(TlsModule module) {
    this.module = module;
  }

  @Override
  public final GzipRequestInterceptor get() {
    return Preconditions.checkNotNullFromProvides(new GzipRequestInterceptor());
  }

  public static HeaderInterceptorFactory create(TlsModule module) {
    return new HeaderInterceptorFactory(module);
  }
}
