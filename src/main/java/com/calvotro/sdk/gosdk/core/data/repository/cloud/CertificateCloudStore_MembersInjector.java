/*
 * Writes the certificate service, coroutine dispatchers and preference utility into the fields of
 * an existing CertificateCloudStore. injectMembers resolves each provider and passes the value to
 * a static setter. CertificateCloudStore_Factory calls those same setters directly right after it
 * builds a store, so both paths fill the fields the same way. The setters assign the instance's
 * fields directly, so those fields must be reachable from this package.
 */
package com.calvotro.sdk.gosdk.core.data.repository.cloud;

import com.calvotro.sdk.gosdk.core.data.net.services.CertificateService;
import com.calvotro.sdk.gosdk.core.data.utils.PreferenceUtil;
import com.calvotro.sdk.gosdk.core.domain.utils.CoroutineDispatchers;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CertificateCloudStore_MembersInjector implements MembersInjector<CertificateCloudStore> {
  private final Provider<CertificateService> certificateServiceProvider;

  private final Provider<CoroutineDispatchers> dispatchersProvider;

  private final Provider<PreferenceUtil> preferenceUtilProvider;

  public CertificateCloudStore_MembersInjector(
      Provider<CertificateService> certificateServiceProvider,
      Provider<CoroutineDispatchers> dispatchersProvider,
      Provider<PreferenceUtil> preferenceUtilProvider) {
    this.certificateServiceProvider = certificateServiceProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.preferenceUtilProvider = preferenceUtilProvider;
  }

  public static MembersInjector<CertificateCloudStore> create(
      Provider<CertificateService> certificateServiceProvider,
      Provider<CoroutineDispatchers> dispatchersProvider,
      Provider<PreferenceUtil> preferenceUtilProvider) {
    return new CertificateCloudStore_MembersInjector(certificateServiceProvider, dispatchersProvider, preferenceUtilProvider);
  }

  @Override
  public void injectMembers(CertificateCloudStore instance) {
    // The order is certificate service, then dispatchers, then preference utility, and each setter
    // overwrites whatever value the field already held.
    injectCertificateService(instance, certificateServiceProvider.get());
    injectDispatchers(instance, dispatchersProvider.get());
    injectPreferenceUtil(instance, preferenceUtilProvider.get());
  }

  /**
   * Static, so the factory can call it without an injector instance. It is a plain field
   * assignment with no checks, so a null argument is stored as given.
   */
  public static void injectCertificateService(CertificateCloudStore instance,
      CertificateService certificateService) {
    instance.certificateService = certificateService;
  }

  public static void injectDispatchers(CertificateCloudStore instance,
      CoroutineDispatchers dispatchers) {
    instance.dispatchers = dispatchers;
  }

  public static void injectPreferenceUtil(CertificateCloudStore instance,
      PreferenceUtil preferenceUtil) {
    instance.preferenceUtil = preferenceUtil;
  }
}
