package com.calvotro.payment.data.amount;

import com.calvotro.payment.data.PaymentDeviceInfo;
import com.calvotro.payment.data.tokenization.cache.KernelConfigCache;
import com.calvotro.payment.data.cloud.CloudRepository;
import com.calvotro.payment.data.service.SecureBoardReporter;
import com.calvotro.sdk.v3.LocalConfigStore;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a PaymentConfigRepository from five providers, resolving each one again on every get().
 */
public final class SyncFactory implements Factory<PaymentConfigRepository> {
  private final Provider<CloudRepository> cloudRepositoryProvider;

  /**
   * The type is used here as named; this field holds its provider and is passed in the second
   * constructor position.
   */
  private final Provider<LocalConfigStore> localConfigStoreProvider;

  private final Provider<SecureBoardReporter> secureBoardReporterProvider;

  private final Provider<KernelConfigCache> kernelConfigCacheProvider;

  private final Provider<PaymentDeviceInfo> paymentDeviceInfoProvider;

  /**
   * Private; create() is the entry point, and the parameter order here mirrors the
   * PaymentConfigRepository constructor.
   */
  private SyncFactory(
      Provider<CloudRepository> cloudRepositoryProvider,
      Provider<LocalConfigStore> localConfigStoreProvider,
      Provider<SecureBoardReporter> secureBoardReporterProvider,
      Provider<KernelConfigCache> kernelConfigCacheProvider,
      Provider<PaymentDeviceInfo> paymentDeviceInfoProvider) {
    this.cloudRepositoryProvider = cloudRepositoryProvider;
    this.localConfigStoreProvider = localConfigStoreProvider;
    this.secureBoardReporterProvider = secureBoardReporterProvider;
    this.kernelConfigCacheProvider = kernelConfigCacheProvider;
    this.paymentDeviceInfoProvider = paymentDeviceInfoProvider;
  }

  @Override
  public PaymentConfigRepository get() {
    // Order matters: cloud source, LocalConfigStore, secure board reporter, kernel config cache, then device
    // info. All types differ, so a swap fails to compile.
    return new PaymentConfigRepository(
        cloudRepositoryProvider.get(),
        localConfigStoreProvider.get(),
        secureBoardReporterProvider.get(),
        kernelConfigCacheProvider.get(),
        paymentDeviceInfoProvider.get());
  }

  /**
   * Stores the providers without calling them; failures in resolving any dependency appear only on
   * get().
   */
  public static SyncFactory create(
      Provider<CloudRepository> cloudRepositoryProvider,
      Provider<LocalConfigStore> localConfigStoreProvider,
      Provider<SecureBoardReporter> secureBoardReporterProvider,
      Provider<KernelConfigCache> kernelConfigCacheProvider,
      Provider<PaymentDeviceInfo> paymentDeviceInfoProvider) {
    return new SyncFactory(
        cloudRepositoryProvider,
        localConfigStoreProvider,
        secureBoardReporterProvider,
        kernelConfigCacheProvider,
        paymentDeviceInfoProvider);
  }
}
