/*
 * Creates OAuthCloudStore with its no-argument constructor and then sets its OAuth service and
 * coroutine dispatchers fields through OAuthCloudStore_MembersInjector. Each provider is resolved
 * once for each get() call.
 */
package com.calvotro.sdk.gosdk.core.data.repository.cloud;

import com.calvotro.sdk.gosdk.core.data.net.services.OAuthService;
import com.calvotro.sdk.gosdk.core.domain.utils.CoroutineDispatchers;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OAuthCloudStore_Factory implements Factory<OAuthCloudStore> {
  private final Provider<OAuthService> oAuthServiceProvider;

  private final Provider<CoroutineDispatchers> dispatchersProvider;

  public OAuthCloudStore_Factory(Provider<OAuthService> oAuthServiceProvider,
      Provider<CoroutineDispatchers> dispatchersProvider) {
    this.oAuthServiceProvider = oAuthServiceProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public OAuthCloudStore get() {
    // The constructor takes no arguments, so the two setter calls below are the only way these
    // dependencies reach the store.
    OAuthCloudStore instance = newInstance();
    OAuthCloudStore_MembersInjector.injectOAuthService(instance, oAuthServiceProvider.get());
    OAuthCloudStore_MembersInjector.injectDispatchers(instance, dispatchersProvider.get());
    return instance;
  }

  public static OAuthCloudStore_Factory create(
      Provider<OAuthService> oAuthServiceProvider,
      Provider<CoroutineDispatchers> dispatchersProvider) {
    return new OAuthCloudStore_Factory(oAuthServiceProvider, dispatchersProvider);
  }

  /**
   * Returns a store whose oAuthService and dispatchers are still unset.
   */
  public static OAuthCloudStore newInstance() {
    return new OAuthCloudStore();
  }
}
