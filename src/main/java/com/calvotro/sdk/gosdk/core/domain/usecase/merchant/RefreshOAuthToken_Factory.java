/*
 * Supplies RefreshOAuthToken objects to Dagger from a CoroutineDispatchers provider and an
 * OAuthRepository provider. The factory only keeps the providers; each get() call queries both and
 * passes the results through newInstance to the use case's constructor, so a new RefreshOAuthToken
 * is built every time.
 */
package com.calvotro.sdk.gosdk.core.domain.usecase.merchant;

import com.calvotro.sdk.gosdk.core.domain.repository.OAuthRepository;
import com.calvotro.sdk.gosdk.core.domain.utils.CoroutineDispatchers;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RefreshOAuthToken_Factory implements Factory<RefreshOAuthToken> {
  private final Provider<CoroutineDispatchers> dispatchersProvider;

  private final Provider<OAuthRepository> oauthRepositoryProvider;

  public RefreshOAuthToken_Factory(Provider<CoroutineDispatchers> dispatchersProvider,
      Provider<OAuthRepository> oauthRepositoryProvider) {
    this.dispatchersProvider = dispatchersProvider;
    this.oauthRepositoryProvider = oauthRepositoryProvider;
  }

  @Override
  public RefreshOAuthToken get() {
    // Dispatchers are resolved first, then the OAuth repository; a provider that throws stops
    // construction before the use case exists.
    return newInstance(dispatchersProvider.get(), oauthRepositoryProvider.get());
  }

  public static RefreshOAuthToken_Factory create(Provider<CoroutineDispatchers> dispatchersProvider,
      Provider<OAuthRepository> oauthRepositoryProvider) {
    return new RefreshOAuthToken_Factory(dispatchersProvider, oauthRepositoryProvider);
  }

  /**
   * Single construction point shared with get(); callers with both dependencies in hand can use it
   * without a factory.
   */
  public static RefreshOAuthToken newInstance(CoroutineDispatchers dispatchers,
      OAuthRepository oauthRepository) {
    return new RefreshOAuthToken(dispatchers, oauthRepository);
  }
}
