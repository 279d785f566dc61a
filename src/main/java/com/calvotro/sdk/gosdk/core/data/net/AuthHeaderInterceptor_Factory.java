/*
 * Builds AuthHeaderInterceptor objects for Dagger from four providers held since construction.
 * Each get call pulls one value from every provider, in the order OAuthManager,
 * NetworkErrorStrings, CallSOS, Context, and passes them to newInstance, which calls the
 * constructor directly.
 */
package com.calvotro.sdk.gosdk.core.data.net;

import android.content.Context;

import com.calvotro.sdk.gosdk.core.data.OAuthManager;
import com.calvotro.sdk.gosdk.core.domain.usecase.CallSOS;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthHeaderInterceptor_Factory implements Factory<AuthHeaderInterceptor> {
  private final Provider<OAuthManager> oAuthManagerProvider;

  private final Provider<NetworkErrorStrings> networkErrorStringsProvider;

  private final Provider<CallSOS> callSOSProvider;

  private final Provider<Context> contextProvider;

  public AuthHeaderInterceptor_Factory(Provider<OAuthManager> oAuthManagerProvider,
      Provider<NetworkErrorStrings> networkErrorStringsProvider,
      Provider<CallSOS> callSOSProvider, Provider<Context> contextProvider) {
    this.oAuthManagerProvider = oAuthManagerProvider;
    this.networkErrorStringsProvider = networkErrorStringsProvider;
    this.callSOSProvider = callSOSProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public AuthHeaderInterceptor get() {
    return newInstance(oAuthManagerProvider.get(), networkErrorStringsProvider.get(), callSOSProvider.get(), contextProvider.get());
  }

  public static AuthHeaderInterceptor_Factory create(
      Provider<OAuthManager> oAuthManagerProvider,
      Provider<NetworkErrorStrings> networkErrorStringsProvider,
      Provider<CallSOS> callSOSProvider, Provider<Context> contextProvider) {
    return new AuthHeaderInterceptor_Factory(oAuthManagerProvider, networkErrorStringsProvider, callSOSProvider, contextProvider);
  }

  /**
   * Static, so callers that already hold the values can build the interceptor without wrapping
   * them in providers. The argument order must match the AuthHeaderInterceptor constructor.
   */
  public static AuthHeaderInterceptor newInstance(OAuthManager oAuthManager,
      NetworkErrorStrings networkErrorStrings, CallSOS callSOS, Context context) {
    return new AuthHeaderInterceptor(oAuthManager, networkErrorStrings, callSOS, context);
  }
}
