/*
 * Produces SyncHandler objects from five Provider sources. These are core payment services and use
 * cases for the zip code deny list, the current employee merchant, signed global bin buckets and
 * the check for deleted buckets. The factory keeps the providers. Each get resolves all five in
 * constructor order before newInstance calls the SyncHandler constructor.
 */
package com.calvotro.sdk.gosdk.service.handler;

import com.calvotro.sdk.gosdk.core.domain.usecase.merchant.GetCurrentEmployeeMerchant;
import com.calvotro.sdk.gosdk.payment.domain.usecase.transactions.CheckForDeletedSignedGlobalBinBuckets;
import com.calvotro.sdk.gosdk.payment.domain.usecase.transactions.GetSignedGlobalBinBuckets;
import com.calvotro.sdk.gosdk.payment.domain.usecase.transactions.GetZipCodeDenyList;
import com.calvotro.sdk.gosdk.service.CorePaymentsServices;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SyncHandler_Factory implements Factory<SyncHandler> {
  /**
   * The same CorePaymentsServices type also feeds PaymentManager_Factory; whether both receive one
   * shared object depends on what this provider returns.
   */
  private final Provider<CorePaymentsServices> corePaymentsServicesProvider;

  private final Provider<GetZipCodeDenyList> getZipCodeDenyListProvider;

  private final Provider<GetCurrentEmployeeMerchant> getCurrentEmployeeMerchantProvider;

  private final Provider<GetSignedGlobalBinBuckets> getSignedGlobalBinBucketsProvider;

  private final Provider<CheckForDeletedSignedGlobalBinBuckets> checkForDeletedSignedGlobalBinBucketsProvider;

  public SyncHandler_Factory(Provider<CorePaymentsServices> corePaymentsServicesProvider,
      Provider<GetZipCodeDenyList> getZipCodeDenyListProvider,
      Provider<GetCurrentEmployeeMerchant> getCurrentEmployeeMerchantProvider,
      Provider<GetSignedGlobalBinBuckets> getSignedGlobalBinBucketsProvider,
      Provider<CheckForDeletedSignedGlobalBinBuckets> checkForDeletedSignedGlobalBinBucketsProvider) {
    this.corePaymentsServicesProvider = corePaymentsServicesProvider;
    this.getZipCodeDenyListProvider = getZipCodeDenyListProvider;
    this.getCurrentEmployeeMerchantProvider = getCurrentEmployeeMerchantProvider;
    this.getSignedGlobalBinBucketsProvider = getSignedGlobalBinBucketsProvider;
    this.checkForDeletedSignedGlobalBinBucketsProvider = checkForDeletedSignedGlobalBinBucketsProvider;
  }

  /**
   * Calls each provider's get once per call and constructs a new SyncHandler every time. An
   * exception from any provider propagates, and no handler is built.
   */
  @Override
  public SyncHandler get() {
    return newInstance(corePaymentsServicesProvider.get(), getZipCodeDenyListProvider.get(), getCurrentEmployeeMerchantProvider.get(), getSignedGlobalBinBucketsProvider.get(), checkForDeletedSignedGlobalBinBucketsProvider.get());
  }

  /**
   * Equivalent to the public constructor: it stores the providers and resolves nothing.
   */
  public static SyncHandler_Factory create(
      Provider<CorePaymentsServices> corePaymentsServicesProvider,
      Provider<GetZipCodeDenyList> getZipCodeDenyListProvider,
      Provider<GetCurrentEmployeeMerchant> getCurrentEmployeeMerchantProvider,
      Provider<GetSignedGlobalBinBuckets> getSignedGlobalBinBucketsProvider,
      Provider<CheckForDeletedSignedGlobalBinBuckets> checkForDeletedSignedGlobalBinBucketsProvider) {
    return new SyncHandler_Factory(corePaymentsServicesProvider, getZipCodeDenyListProvider, getCurrentEmployeeMerchantProvider, getSignedGlobalBinBucketsProvider, checkForDeletedSignedGlobalBinBucketsProvider);
  }

  /**
   * Builds a SyncHandler directly from resolved values in the constructor's parameter order,
   * bypassing the providers. No argument is checked for null.
   */
  public static SyncHandler newInstance(CorePaymentsServices corePaymentsServices,
      GetZipCodeDenyList getZipCodeDenyList,
      GetCurrentEmployeeMerchant getCurrentEmployeeMerchant,
      GetSignedGlobalBinBuckets getSignedGlobalBinBuckets,
      CheckForDeletedSignedGlobalBinBuckets checkForDeletedSignedGlobalBinBuckets) {
    return new SyncHandler(corePaymentsServices, getZipCodeDenyList, getCurrentEmployeeMerchant, getSignedGlobalBinBuckets, checkForDeletedSignedGlobalBinBuckets);
  }
}
