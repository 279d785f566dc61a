/*
 * Produces CertificateCloudStore by passing a network utility to its constructor. It then writes
 * three more dependencies, a certificate service, coroutine dispatchers and a preference utility,
 * into the store's fields through CertificateCloudStore_MembersInjector. Providers are resolved
 * only inside get(), with one lookup per dependency on each call.
 */
package com.calvotro.sdk.gosdk.core.data.repository.cloud;

import com.calvotro.sdk.gosdk.core.data.net.NetworkUtility;
import com.calvotro.sdk.gosdk.core.data.net.services.CertificateService;
import com.calvotro.sdk.gosdk.core.data.utils.PreferenceUtil;
import com.calvotro.sdk.gosdk.core.domain.utils.CoroutineDispatchers;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CertificateCloudStore_Factory implements Factory<CertificateCloudStore> {
  private final Provider<NetworkUtility> networkUtilityProvider;

  private final Provider<CertificateService> certificateServiceProvider;

  private final Provider<CoroutineDispatchers> dispatchersProvider;

  private final Provider<PreferenceUtil> preferenceUtilProvider;

  public CertificateCloudStore_Factory(Provider<NetworkUtility> networkUtilityProvider,
      Provider<CertificateService> certificateServiceProvider,
      Provider<CoroutineDispatchers> dispatchersProvider,
      Provider<PreferenceUtil> preferenceUtilProvider) {
    this.networkUtilityProvider = networkUtilityProvider;
    this.certificateServiceProvider = certificateServiceProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.preferenceUtilProvider = preferenceUtilProvider;
  }

  @Override
  public CertificateCloudStore get() {
    // Only the network utility is a constructor argument, so the other three fields stay unset
    // until the injector calls below run.
    CertificateCloudStore instance = newInstance(networkUtilityProvider.get());
    CertificateCloudStore_MembersInjector.injectCertificateService(instance, certificateServiceProvider.get());
    CertificateCloudStore_MembersInjector.injectDispatchers(instance, dispatchersProvider.get());
    // All three field writes finish before the instance is returned, so a caller of get() receives
    // a fully populated store, while a caller of newInstance does not.
    CertificateCloudStore_MembersInjector.injectPreferenceUtil(instance, preferenceUtilProvider.get());
    return instance;
  }

  public static CertificateCloudStore_Factory create(
      Provider<NetworkUtility> networkUtilityProvider,
      Provider<CertificateService> certificateServiceProvider,
      Provider<CoroutineDispatchers> dispatchersProvider,
      Provider<PreferenceUtil> preferenceUtilProvider) {
    return new CertificateCloudStore_Factory(networkUtilityProvider, certificateServiceProvider, dispatchersProvider, preferenceUtilProvider);
  }

  /**
   * Returns a store holding only its constructor dependency, with the certificate service,
   * dispatchers and preference utility still unset.
   */
  public static CertificateCloudStore newInstance(NetworkUtility networkUtility) {
    return new CertificateCloudStore(networkUtility);
  }
}
