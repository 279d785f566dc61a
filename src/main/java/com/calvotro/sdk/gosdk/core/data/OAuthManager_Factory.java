/*
 * Builds OAuthManager instances for dependency injection by holding one Provider for each
 * constructor argument and resolving all of them on every request. create wraps six providers into
 * a factory. get pulls a value from each provider in argument order and hands the six values to
 * newInstance, which calls the OAuthManager constructor directly. The factory stores no
 * OAuthManager, so each get call on it constructs a new one. Whether the six dependencies are
 * shared between calls is up to their providers.
 */
package com.calvotro.sdk.gosdk.core.data;

import android.content.Context;

import com.calvotro.sdk.gosdk.GoSdkConfiguration;
import com.calvotro.sdk.gosdk.core.data.utils.PreferenceUtil;
import com.calvotro.sdk.gosdk.core.domain.usecase.merchant.GetOAuthToken;
import com.calvotro.sdk.gosdk.core.domain.usecase.merchant.GetOAuthV2Token;
import com.calvotro.sdk.gosdk.core.domain.usecase.merchant.RefreshOAuthToken;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OAuthManager_Factory implements Factory<OAuthManager> {
  /**
   * The six provider fields are set once in the constructor and never reassigned. get relies on
   * their order matching the OAuthManager constructor parameters.
   */
  private final Provider<Context> contextProvider;

  private final Provider<GoSdkConfiguration> configurationProvider;

  private final Provider<PreferenceUtil> preferenceUtilProvider;

  private final Provider<GetOAuthToken> getOAuthTokenProvider;

  private final Provider<GetOAuthV2Token> getOAuthV2TokenProvider;

  private final Provider<RefreshOAuthToken> refreshOAuthTokenProvider;

  public OAuthManager_Factory(Provider<Context> contextProvider,
      Provider<GoSdkConfiguration> configurationProvider,
      Provider<PreferenceUtil> preferenceUtilProvider,
      Provider<GetOAuthToken> getOAuthTokenProvider,
      Provider<GetOAuthV2Token> getOAuthV2TokenProvider,
      Provider<RefreshOAuthToken> refreshOAuthTokenProvider) {
    this.contextProvider = contextProvider;
    this.configurationProvider = configurationProvider;
    this.preferenceUtilProvider = preferenceUtilProvider;
    this.getOAuthTokenProvider = getOAuthTokenProvider;
    this.getOAuthV2TokenProvider = getOAuthV2TokenProvider;
    this.refreshOAuthTokenProvider = refreshOAuthTokenProvider;
  }

  /**
   * Java evaluates the six provider calls left to right, so the context is resolved first and the
   * refresh use case last. A provider that throws stops construction before any OAuthManager
   * exists.
   */
  @Override
  public OAuthManager get() {
    return newInstance(contextProvider.get(), configurationProvider.get(), preferenceUtilProvider.get(), getOAuthTokenProvider.get(), getOAuthV2TokenProvider.get(), refreshOAuthTokenProvider.get());
  }

  public static OAuthManager_Factory create(Provider<Context> contextProvider,
      Provider<GoSdkConfiguration> configurationProvider,
      Provider<PreferenceUtil> preferenceUtilProvider,
      Provider<GetOAuthToken> getOAuthTokenProvider,
      Provider<GetOAuthV2Token> getOAuthV2TokenProvider,
      Provider<RefreshOAuthToken> refreshOAuthTokenProvider) {
    return new OAuthManager_Factory(contextProvider, configurationProvider, preferenceUtilProvider, getOAuthTokenProvider, getOAuthV2TokenProvider, refreshOAuthTokenProvider);
  }

  /**
   * Static path that skips the providers, for callers that already hold all six dependencies. It
   * does no null checks, so a null argument goes straight to the OAuthManager constructor.
   */
  public static OAuthManager newInstance(Context context, GoSdkConfiguration configuration,
      PreferenceUtil preferenceUtil, GetOAuthToken getOAuthToken, GetOAuthV2Token getOAuthV2Token,
      RefreshOAuthToken refreshOAuthToken) {
    return new OAuthManager(context, configuration, preferenceUtil, getOAuthToken, getOAuthV2Token, refreshOAuthToken);
  }
}
