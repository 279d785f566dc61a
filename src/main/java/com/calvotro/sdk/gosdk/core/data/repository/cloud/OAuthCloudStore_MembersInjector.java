/*
 * Fills the OAuth service and coroutine dispatchers fields of an existing OAuthCloudStore.
 * injectMembers resolves each provider and hands the value to a static setter.
 * OAuthCloudStore_Factory calls those setters directly after building the store, so injecting
 * later and building through the factory give the same field values.
 */
package com.calvotro.sdk.gosdk.core.data.repository.cloud;

import com.calvotro.sdk.gosdk.core.data.net.services.OAuthService;
import com.calvotro.sdk.gosdk.core.domain.utils.CoroutineDispatchers;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OAuthCloudStore_MembersInjector implements MembersInjector<OAuthCloudStore> {
  private final Provider<OAuthService> oAuthServiceProvider;

  private final Provider<CoroutineDispatchers> dispatchersProvider;

  public OAuthCloudStore_MembersInjector(Provider<OAuthService> oAuthServiceProvider,
      Provider<CoroutineDispatchers> dispatchersProvider) {
    this.oAuthServiceProvider = oAuthServiceProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  public static MembersInjector<OAuthCloudStore> create(
      Provider<OAuthService> oAuthServiceProvider,
      Provider<CoroutineDispatchers> dispatchersProvider) {
    return new OAuthCloudStore_MembersInjector(oAuthServiceProvider, dispatchersProvider);
  }

  @Override
  public void injectMembers(OAuthCloudStore instance) {
    // The service is set before the dispatchers, and repeated calls overwrite both fields with
    // fresh provider results.
    injectOAuthService(instance, oAuthServiceProvider.get());
    injectDispatchers(instance, dispatchersProvider.get());
  }

  /**
   * A direct assignment with no validation, so a null service would be stored as given.
   */
  public static void injectOAuthService(OAuthCloudStore instance, OAuthService oAuthService) {
    instance.oAuthService = oAuthService;
  }

  public static void injectDispatchers(OAuthCloudStore instance,
      CoroutineDispatchers dispatchers) {
    instance.dispatchers = dispatchers;
  }
}
