/*
 * Builds the QueueService for Dagger. get takes a Retrofit from the provider and hands it to
 * ServiceModule.providesQueueService, and the result is checked for null before it is returned.
 */
package com.calvotro.sdk.gosdk.core.data.di.modules;

import com.calvotro.sdk.gosdk.core.data.net.services.QueueService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ServiceModule_ProvidesQueueServiceFactory implements Factory<QueueService> {
  private final ServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServiceModule_ProvidesQueueServiceFactory(ServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public QueueService get() {
    // The provider is asked for a Retrofit on every call, and nothing is cached in this factory.
    return providesQueueService(module, retrofitProvider.get());
  }

  public static ServiceModule_ProvidesQueueServiceFactory create(ServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ServiceModule_ProvidesQueueServiceFactory(module, retrofitProvider);
  }

  public static QueueService providesQueueService(ServiceModule instance, Retrofit retrofit) {
    // checkNotNullFromProvides turns a null return from the module into a NullPointerException
    // rather than letting it be injected.
    return Preconditions.checkNotNullFromProvides(instance.providesQueueService(retrofit));
  }
}
