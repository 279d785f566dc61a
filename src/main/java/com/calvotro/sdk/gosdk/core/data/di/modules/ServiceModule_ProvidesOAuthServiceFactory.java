/*
 * Builds the OAuthService for Dagger by passing a Retrofit from its provider to
 * ServiceModule.providesOAuthService, and rejects a null result.
 */
package com.calvotro.sdk.gosdk.core.data.di.modules;

import com.calvotro.sdk.gosdk.core.data.net.services.OAuthService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ServiceModule_ProvidesOAuthServiceFactory implements Factory<OAuthService> {
  private final ServiceModule module;

  // The Retrofit this factory uses is decided by the provider passed to create, not by this class,
  // since it only asks for a Retrofit by type.
  private final Provider<Retrofit> retrofitProvider;

  public ServiceModule_ProvidesOAuthServiceFactory(ServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public OAuthService get() {
    return providesOAuthService(module, retrofitProvider.get());
  }

  public static ServiceModule_ProvidesOAuthServiceFactory create(ServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ServiceModule_ProvidesOAuthServiceFactory(module, retrofitProvider);
  }

  public static OAuthService providesOAuthService(ServiceModule instance, Retrofit retrofit) {
    // A null from the module method causes a NullPointerException here instead of an injected
    // null.
    return Preconditions.checkNotNullFromProvides(instance.providesOAuthService(retrofit));
  }
}
