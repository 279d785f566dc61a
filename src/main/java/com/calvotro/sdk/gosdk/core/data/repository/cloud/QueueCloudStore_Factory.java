/*
 * Creates QueueCloudStore with its no-argument constructor and then sets its queue service field
 * through QueueCloudStore_MembersInjector, resolving the provider on every get() call.
 */
package com.calvotro.sdk.gosdk.core.data.repository.cloud;

import com.calvotro.sdk.gosdk.core.data.net.services.QueueService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QueueCloudStore_Factory implements Factory<QueueCloudStore> {
  private final Provider<QueueService> queueServiceProvider;

  public QueueCloudStore_Factory(Provider<QueueService> queueServiceProvider) {
    this.queueServiceProvider = queueServiceProvider;
  }

  @Override
  public QueueCloudStore get() {
    QueueCloudStore instance = newInstance();
    // Without this write, the returned store's queueService field would keep its default value.
    QueueCloudStore_MembersInjector.injectQueueService(instance, queueServiceProvider.get());
    return instance;
  }

  public static QueueCloudStore_Factory create(Provider<QueueService> queueServiceProvider) {
    return new QueueCloudStore_Factory(queueServiceProvider);
  }

  /**
   * Returns a store whose queue service has not yet been set.
   */
  public static QueueCloudStore newInstance() {
    return new QueueCloudStore();
  }
}
