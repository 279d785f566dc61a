/*
 * Supplies an OkHttp CertificatePinner by resolving the apigee host string and a PreferenceUtil
 * from their providers and handing both to NetworkModule.provideCertificatePinner. The static
 * create and provideCertificatePinner methods let callers build the factory or call the module
 * directly with values they already hold.
 */
package com.calvotro.sdk.gosdk.core.data.di.modules;

import com.calvotro.sdk.gosdk.core.data.utils.PreferenceUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.CertificatePinner;

public final class NetworkModule_ProvideCertificatePinnerFactory implements Factory<CertificatePinner> {
  private final NetworkModule module;

  private final Provider<String> apigeeHostProvider;

  private final Provider<PreferenceUtil> preferenceUtilProvider;

  public NetworkModule_ProvideCertificatePinnerFactory(NetworkModule module,
      Provider<String> apigeeHostProvider, Provider<PreferenceUtil> preferenceUtilProvider) {
    this.module = module;
    this.apigeeHostProvider = apigeeHostProvider;
    this.preferenceUtilProvider = preferenceUtilProvider;
  }

  @Override
  public CertificatePinner get() {
    // Both providers are queried on every get(), the host before the preferences, because Java
    // evaluates arguments left to right; if the host provider throws, PreferenceUtil is never
    // fetched.
    return provideCertificatePinner(module, apigeeHostProvider.get(), preferenceUtilProvider.get());
  }

  public static NetworkModule_ProvideCertificatePinnerFactory create(NetworkModule module,
      Provider<String> apigeeHostProvider, Provider<PreferenceUtil> preferenceUtilProvider) {
    return new NetworkModule_ProvideCertificatePinnerFactory(module, apigeeHostProvider, preferenceUtilProvider);
  }

  public static CertificatePinner provideCertificatePinner(NetworkModule instance,
      String apigeeHost, PreferenceUtil preferenceUtil) {
    // Dagger's check throws NullPointerException if the module returns null, so a missing pinner
    // fails at injection time rather than later inside OkHttp.
    return Preconditions.checkNotNullFromProvides(instance.provideCertificatePinner(apigeeHost, preferenceUtil));
  }
}
