/*
 * Builds the CoreService for Dagger by taking a Retrofit from its provider and passing it to
 * ServiceModule.providesApplicationService, and rejects a null result.
 */
package com.calvotro.sdk.gosdk.core.data.di.modules;

import com.calvotro.sdk.gosdk.core.data.net.services.CoreService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ServiceModule_ProvidesApplicationServiceFactory implements Factory<CoreService> {
  private final ServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServiceModule_ProvidesApplicationServiceFactory(ServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CoreService get() {
    // The Retrofit provider is asked again on every call, and this class keeps no CoreService
    // between calls.
    return providesApplicationService(module, retrofitProvider.get());
  }

  public static ServiceModule_ProvidesApplicationServiceFactory create(ServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ServiceModule_ProvidesApplicationServiceFactory(module, retrofitProvider);
  }

  public static CoreService providesApplicationService(ServiceModule instance, Retrofit retrofit) {
    // A null from the module method raises a NullPointerException here instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.providesApplicationService(retrofit));
  }
}
