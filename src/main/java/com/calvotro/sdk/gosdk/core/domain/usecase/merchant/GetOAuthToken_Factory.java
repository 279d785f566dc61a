/*
 * Supplies GetOAuthToken objects to Dagger by combining a CoroutineDispatchers and an
 * OAuthRepository taken from two stored providers. Nothing is resolved at construction; each get()
 * call queries both providers and passes the results to newInstance, which always constructs a new
 * use case.
 */
package com.calvotro.sdk.gosdk.core.domain.usecase.merchant;

import com.calvotro.sdk.gosdk.core.domain.repository.OAuthRepository;
import com.calvotro.sdk.gosdk.core.domain.utils.CoroutineDispatchers;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetOAuthToken_Factory implements Factory<GetOAuthToken> {
  private final Provider<CoroutineDispatchers> dispatchersProvider;

  private final Provider<OAuthRepository> oauthRepositoryProvider;

  public GetOAuthToken_Factory(Provider<CoroutineDispatchers> dispatchersProvider,
      Provider<OAuthRepository> oauthRepositoryProvider) {
    this.dispatchersProvider = dispatchersProvider;
    this.oauthRepositoryProvider = oauthRepositoryProvider;
  }

  @Override
  public GetOAuthToken get() {
    // Resolves the dispatchers first and the repository second, in the constructor's parameter
    // order, and passes whatever the providers return straight through.
    return newInstance(dispatchersProvider.get(), oauthRepositoryProvider.get());
  }

  public static GetOAuthToken_Factory create(Provider<CoroutineDispatchers> dispatchersProvider,
      Provider<OAuthRepository> oauthRepositoryProvider) {
    return new GetOAuthToken_Factory(dispatchersProvider, oauthRepositoryProvider);
  }

  /**
   * The only place the use case's constructor is called, so a change to its parameters needs
   * matching edits here and in get().
   */
  public static GetOAuthToken newInstance(CoroutineDispatchers dispatchers,
      OAuthRepository oauthRepository) {
    return new GetOAuthToken(dispatchers, oauthRepository);
  }
}
