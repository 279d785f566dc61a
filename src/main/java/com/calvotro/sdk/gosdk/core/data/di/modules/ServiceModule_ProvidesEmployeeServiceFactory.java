/*
 * Builds the EmployeeService for Dagger. get takes a Retrofit from the provider and hands it to
 * ServiceModule.providesEmployeeService, and a null result is rejected before it can be injected.
 */
package com.calvotro.sdk.gosdk.core.data.di.modules;

import com.calvotro.sdk.gosdk.core.data.net.services.EmployeeService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ServiceModule_ProvidesEmployeeServiceFactory implements Factory<EmployeeService> {
  private final ServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServiceModule_ProvidesEmployeeServiceFactory(ServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public EmployeeService get() {
    return providesEmployeeService(module, retrofitProvider.get());
  }

  // create only stores the module and the provider. No Retrofit is requested until get is called.
  public static ServiceModule_ProvidesEmployeeServiceFactory create(ServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ServiceModule_ProvidesEmployeeServiceFactory(module, retrofitProvider);
  }

  public static EmployeeService providesEmployeeService(ServiceModule instance,
      Retrofit retrofit) {
    // A null return from the module method becomes a NullPointerException rather than an injected
    // null.
    return Preconditions.checkNotNullFromProvides(instance.providesEmployeeService(retrofit));
  }
}
