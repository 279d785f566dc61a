/*
 * Builds a MerchantRepository2 from a remote source, two caches, a PaymentConfigRepository and two
 * string providers. Each get() resolves the first four immediately but hands the employee and
 * merchant id providers over unresolved. The repository can therefore read those strings itself
 * whenever it chooses, instead of receiving a value fixed at construction.
 */
package com.calvotro.payment.data.amount;

import com.calvotro.payment.cache.MerchantDataCache;
import com.calvotro.payment.data.tokenization.cache.MerchantCache;
import com.calvotro.payment.data.cloud.MerchantRemoteSource;
import com.calvotro.payment.data.service.PaymentConfigRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RepositoryFactory implements Factory<MerchantRepository2> {
  private final Provider<MerchantRemoteSource> merchantRemoteSourceProvider;

  private final Provider<MerchantDataCache> merchantDataCacheProvider;

  private final Provider<MerchantCache> merchantCacheProvider;

  private final Provider<PaymentConfigRepository> paymentConfigRepositoryProvider;

  /**
   * Same type as merchantIdProvider; since both are Provider<String>, the compiler cannot catch
   * the two being swapped anywhere in this class.
   */
  private final Provider<String> employeeIdProvider;

  private final Provider<String> merchantIdProvider;

  private RepositoryFactory(
      Provider<MerchantRemoteSource> merchantRemoteSourceProvider,
      Provider<MerchantDataCache> merchantDataCacheProvider,
      Provider<MerchantCache> merchantCacheProvider,
      Provider<PaymentConfigRepository> paymentConfigRepositoryProvider,
      Provider<String> employeeIdProvider,
      Provider<String> merchantIdProvider) {
    this.merchantRemoteSourceProvider = merchantRemoteSourceProvider;
    this.merchantDataCacheProvider = merchantDataCacheProvider;
    this.merchantCacheProvider = merchantCacheProvider;
    this.paymentConfigRepositoryProvider = paymentConfigRepositoryProvider;
    this.employeeIdProvider = employeeIdProvider;
    this.merchantIdProvider = merchantIdProvider;
  }

  @Override
  public MerchantRepository2 get() {
    // Only these four get() calls happen now; the last two arguments pass the provider objects
    // themselves, so a failure in resolving an id string cannot occur here. Keep
    // employeeIdProvider before merchantIdProvider to match the constructor, as both share one
    // type.
    return new MerchantRepository2(
        merchantRemoteSourceProvider.get(),
        merchantDataCacheProvider.get(),
        merchantCacheProvider.get(),
        paymentConfigRepositoryProvider.get(),
        employeeIdProvider,
        merchantIdProvider);
  }

  public static RepositoryFactory create(
      Provider<MerchantRemoteSource> merchantRemoteSourceProvider,
      Provider<MerchantDataCache> merchantDataCacheProvider,
      Provider<MerchantCache> merchantCacheProvider,
      Provider<PaymentConfigRepository> paymentConfigRepositoryProvider,
      Provider<String> employeeIdProvider,
      Provider<String> merchantIdProvider) {
    return new RepositoryFactory(
        merchantRemoteSourceProvider,
        merchantDataCacheProvider,
        merchantCacheProvider,
        paymentConfigRepositoryProvider,
        employeeIdProvider,
        merchantIdProvider);
  }
}
