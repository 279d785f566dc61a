/*
 * Assigns a queue service from a provider to an existing QueueCloudStore. Its single static setter
 * is shared with QueueCloudStore_Factory, which calls it right after construction.
 */
package com.calvotro.sdk.gosdk.core.data.repository.cloud;

import com.calvotro.sdk.gosdk.core.data.net.services.QueueService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QueueCloudStore_MembersInjector implements MembersInjector<QueueCloudStore> {
  private final Provider<QueueService> queueServiceProvider;

  public QueueCloudStore_MembersInjector(Provider<QueueService> queueServiceProvider) {
    this.queueServiceProvider = queueServiceProvider;
  }

  public static MembersInjector<QueueCloudStore> create(
      Provider<QueueService> queueServiceProvider) {
    return new QueueCloudStore_MembersInjector(queueServiceProvider);
  }

  @Override
  public void injectMembers(QueueCloudStore instance) {
    // Each call asks the provider again, so injecting twice may replace the stored service.
    injectQueueService(instance, queueServiceProvider.get());
  }

  /**
   * A plain field assignment without checks, so any value passed, null included, is stored.
   */
  public static void injectQueueService(QueueCloudStore instance, QueueService queueService) {
    instance.queueService = queueService;
  }
}
