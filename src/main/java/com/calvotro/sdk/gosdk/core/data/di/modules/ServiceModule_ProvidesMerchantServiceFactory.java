/*
 * Builds the MerchantService for Dagger by passing a Retrofit from its provider to
 * ServiceModule.providesMerchantService and checking that the result is not null.
 */
package com.calvotro.sdk.gosdk.core.data.di.modules;

import com.calvotro.sdk.gosdk.core.data.net.services.MerchantService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ServiceModule_ProvidesMerchantServiceFactory implements Factory<MerchantService> {
  private final ServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServiceModule_ProvidesMerchantServiceFactory(ServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MerchantService get() {
    // Each call requests a Retrofit again and builds a new service through the module. This
    // factory holds no instance of its own.
    return providesMerchantService(module, retrofitProvider.get());
  }

  public static ServiceModule_ProvidesMerchantServiceFactory create(ServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ServiceModule_ProvidesMerchantServiceFactory(module, retrofitProvider);
  }

  public static MerchantService providesMerchantService(ServiceModule instance, Retrofit retrofit) {
    // If the module returns null, checkNotNullFromProvides throws a NullPointerException here, so
    // callers never receive a null service.
    return Preconditions.checkNotNullFromProvides(instance.providesMerchantService(retrofit));
  }
}
