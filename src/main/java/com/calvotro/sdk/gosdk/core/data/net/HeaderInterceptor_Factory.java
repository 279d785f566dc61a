/*
 * Supplies HeaderInterceptor objects to Dagger from a GoSdkConfiguration, a base URL string,
 * NetworkErrorStrings and a PreferenceUtil. Unlike the other three dependencies, the base URL
 * provider is never resolved here: get passes the Provider object itself through newInstance into
 * the constructor.
 */
package com.calvotro.sdk.gosdk.core.data.net;

import com.calvotro.sdk.gosdk.GoSdkConfiguration;
import com.calvotro.sdk.gosdk.core.data.utils.PreferenceUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HeaderInterceptor_Factory implements Factory<HeaderInterceptor> {
  private final Provider<GoSdkConfiguration> configurationProvider;

  /**
   * Kept as a provider and forwarded unchanged, so the interceptor, not this factory, decides when
   * to call get on it. It may read a different string on each call if the provider yields one.
   */
  private final Provider<String> cloverDirectBaseUrlProvider;

  private final Provider<NetworkErrorStrings> networkErrorStringsProvider;

  private final Provider<PreferenceUtil> preferenceUtilProvider;

  public HeaderInterceptor_Factory(Provider<GoSdkConfiguration> configurationProvider,
      Provider<String> cloverDirectBaseUrlProvider,
      Provider<NetworkErrorStrings> networkErrorStringsProvider,
      Provider<PreferenceUtil> preferenceUtilProvider) {
    this.configurationProvider = configurationProvider;
    this.cloverDirectBaseUrlProvider = cloverDirectBaseUrlProvider;
    this.networkErrorStringsProvider = networkErrorStringsProvider;
    this.preferenceUtilProvider = preferenceUtilProvider;
  }

  @Override
  public HeaderInterceptor get() {
    // The configuration, strings and preference values are fetched once per built interceptor,
    // while the URL provider is handed over unresolved.
    return newInstance(configurationProvider.get(), cloverDirectBaseUrlProvider, networkErrorStringsProvider.get(), preferenceUtilProvider.get());
  }

  public static HeaderInterceptor_Factory create(
      Provider<GoSdkConfiguration> configurationProvider,
      Provider<String> cloverDirectBaseUrlProvider,
      Provider<NetworkErrorStrings> networkErrorStringsProvider,
      Provider<PreferenceUtil> preferenceUtilProvider) {
    return new HeaderInterceptor_Factory(configurationProvider, cloverDirectBaseUrlProvider, networkErrorStringsProvider, preferenceUtilProvider);
  }

  public static HeaderInterceptor newInstance(GoSdkConfiguration configuration,
      Provider<String> cloverDirectBaseUrl, NetworkErrorStrings networkErrorStrings,
      PreferenceUtil preferenceUtil) {
    return new HeaderInterceptor(configuration, cloverDirectBaseUrl, networkErrorStrings, preferenceUtil);
  }
}
