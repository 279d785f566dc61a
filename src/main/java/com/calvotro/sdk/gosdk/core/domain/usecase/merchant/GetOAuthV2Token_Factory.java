/*
 * Supplies GetOAuthV2Token objects to Dagger from a CoroutineDispatchers provider and an
 * OAuthRepository provider. The factory holds the two providers, and each get() call resolves them
 * and routes the values through newInstance into a new GetOAuthV2Token, so no instance is cached
 * here.
 */
package com.calvotro.sdk.gosdk.core.domain.usecase.merchant;

import com.calvotro.sdk.gosdk.core.domain.repository.OAuthRepository;
import com.calvotro.sdk.gosdk.core.domain.utils.CoroutineDispatchers;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetOAuthV2Token_Factory implements Factory<GetOAuthV2Token> {
  private final Provider<CoroutineDispatchers> dispatchersProvider;

  private final Provider<OAuthRepository> oauthRepositoryProvider;

  public GetOAuthV2Token_Factory(Provider<CoroutineDispatchers> dispatchersProvider,
      Provider<OAuthRepository> oauthRepositoryProvider) {
    this.dispatchersProvider = dispatchersProvider;
    this.oauthRepositoryProvider = oauthRepositoryProvider;
  }

  @Override
  public GetOAuthV2Token get() {
    // Both providers are queried on every call, so any reuse of the dispatchers or repository
    // depends on how those providers are bound, not on this factory.
    return newInstance(dispatchersProvider.get(), oauthRepositoryProvider.get());
  }

  public static GetOAuthV2Token_Factory create(Provider<CoroutineDispatchers> dispatchersProvider,
      Provider<OAuthRepository> oauthRepositoryProvider) {
    return new GetOAuthV2Token_Factory(dispatchersProvider, oauthRepositoryProvider);
  }

  /**
   * Direct construction path that get() also uses; the static form lets callers build the use case
   * from values they already have.
   */
  public static GetOAuthV2Token newInstance(CoroutineDispatchers dispatchers,
      OAuthRepository oauthRepository) {
    return new GetOAuthV2Token(dispatchers, oauthRepository);
  }
}
